package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class BigButtonView extends TileMenuView implements i.a.a.c.a, i.a.a.c.b_2 {
  private boolean alreadyInflated_ = false;
  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  /**
   * The view is built in code rather than from XML, so onFinishInflate is called here to inflate
   * single_big_button. Without this call the inherited fields stay null.
   */
  public static TileMenuView create(Context context) {
    BigButtonView view = new BigButtonView(context);
    view.onFinishInflate();
    return view;
  }

  public BigButtonView(Context context) {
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
    // Inflating only once keeps a repeated call from adding a duplicate set of children.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.single_big_button, this);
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
    imageView = ((ImageView) hasViews.r(R.id.single_big_button_image));
    titleView = ((TextView) hasViews.r(R.id.single_big_button_text));
    tileLayout = ((LinearLayout) hasViews.r(R.id.single_big_button));
  }
}
