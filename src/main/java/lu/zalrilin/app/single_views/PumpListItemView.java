package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

/**
 * Fills the PumpView fields from list_item_pump. Obtain instances through create, because the
 * constructor alone neither inflates the layout nor looks up the views.
 */
public final class PumpListItemView extends PumpView implements i.a.a.c.a, i.a.a.c.b_2 {
  private boolean alreadyInflated_ = false;
  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  /**
   * Factory method which creates a {@link PumpView PumpView}
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   *
   * @return The PumpView
   */
  public static PumpView create(Context context) {
    PumpListItemView view = new PumpListItemView(context);
    view.onFinishInflate();
    return view;
  }

  public PumpListItemView(Context context) {
    super(context);
    init_();
  }

  private void init_() {
    i.a.a.c.c_2 previousNotifier = i.a.a.c.c_2.c(onViewChangedNotifier_);
    i.a.a.c.c_2.b(this);
    i.a.a.c.c_2.c(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // Makes a repeated call harmless, so the layout is added only once.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.list_item_pump, this);
      onViewChangedNotifier_.a(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T r(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void v(i.a.a.c.a hasViews) {
    pumpText = ((TextView) hasViews.r(R.id.item_pump_text));
    pumpImage = ((ImageView) hasViews.r(R.id.item_pump_image));
  }
}
