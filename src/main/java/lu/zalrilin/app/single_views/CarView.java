package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

/**
 * Fills the CarItemView fields from single_car. Obtain instances through create, because the
 * constructor alone neither inflates the layout nor looks up the views.
 */
public final class CarView extends CarItemView implements i.a.a.c.a, i.a.a.c.b_2 {
  private boolean alreadyInflated_ = false;
  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  /**
   * Factory method which creates a {@link CarItemView CarItemView}
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   *
   * @return The CarItemView
   */
  public static CarItemView create(Context context) {
    CarView view = new CarView(context);
    view.onFinishInflate();
    return view;
  }

  public CarView(Context context) {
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
      inflate(getContext(), R.layout.single_car, this);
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
    carImage = ((ImageView) hasViews.r(R.id.single_car_imageView));
    modelView = ((TextView) hasViews.r(R.id.single_car_textView_model));
    numberPlateView = ((TextView) hasViews.r(R.id.single_car_textView_numberPlate));
    numberPlateLabel = ((TextView) hasViews.r(R.id.number_plate_label));
    vehicleTypeImage = ((ImageView) hasViews.r(R.id.imageView_vehicleType));
  }
}
