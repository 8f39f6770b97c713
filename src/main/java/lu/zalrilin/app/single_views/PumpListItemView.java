/*
 * Produces a pump list row: create builds the view and runs onFinishInflate, which inflates
 * list_item_pump into it. It then has the notifier call onViewChanged to set the inherited
 * pumpNumber text and pumpImage fields. The constructor's notifier registration must happen before
 * that inflate step, or notifyViewChanged would have no listener to call.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class PumpListItemView extends PumpView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private boolean alreadyInflated_ = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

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
    // Needed because a view built with new is not inflated from XML, so nothing else starts the
    // layout and field binding. Without it pumpNumber and pumpImage stay null.
    view.onFinishInflate();
    return view;
  }

  public PumpListItemView(Context context) {
    super(context);
    init_();
  }

  private void init_() {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.list_item_pump, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches this view's own hierarchy, which after inflation holds the views of list_item_pump.
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    pumpNumber = ((TextView) hasViews.internalFindViewById(R.id.item_pump_text));
    pumpImage = ((ImageView) hasViews.internalFindViewById(R.id.item_pump_image));
  }
}
