/*
 * Produces a car list row: create builds the view and triggers onFinishInflate, which inflates
 * single_car into it. Through the notifier registered in the constructor, it then runs
 * onViewChanged to assign the five CarItemView fields for the image, model, number plate, plate
 * label and vehicle-type icon. CarItemView code that touches those fields works only on a view
 * that came from create or has otherwise finished inflating.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class CarView extends CarItemView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private boolean alreadyInflated_ = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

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
    // Registration adds the listener to whichever notifier is currently installed. The view's own
    // notifier is therefore swapped in for the call and the previous one restored afterwards.
    // Without the swap, notifyViewChanged on this view's notifier would not reach onViewChanged.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.single_car, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    imageView = ((ImageView) hasViews.internalFindViewById(R.id.single_car_imageView));
    textViewModel = ((TextView) hasViews.internalFindViewById(R.id.single_car_textView_model));
    textViewNumberPlate = ((TextView) hasViews.internalFindViewById(R.id.single_car_textView_numberPlate));
    textViewNumberPlateLabel = ((TextView) hasViews.internalFindViewById(R.id.number_plate_label));
    imageViewVehicleType = ((ImageView) hasViews.internalFindViewById(R.id.imageView_vehicleType));
  }
}
