/*
 * Builds a menu tile in code: create constructs the view, which registers itself with its own
 * AndroidAnnotations notifier. create then calls onFinishInflate, which inflates single_big_button
 * into this view and has the notifier call onViewChanged. That call fills the inherited imageView,
 * titleView and tileLayout fields. Those fields stay null until this sequence has run, so no
 * TileMenuView method should be used before it.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class BigButtonView extends TileMenuView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private boolean alreadyInflated_ = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  public static TileMenuView create(Context context) {
    BigButtonView view = new BigButtonView(context);
    // Called here because a view built with new is not inflated from XML, so the framework never
    // triggers this hook.
    view.onFinishInflate();
    return view;
  }

  public BigButtonView(Context context) {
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
    // The flag makes any second call skip re-inflating and rebinding the fields.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.single_big_button, this);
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
    imageView = ((ImageView) hasViews.internalFindViewById(R.id.single_big_button_image));
    titleView = ((TextView) hasViews.internalFindViewById(R.id.single_big_button_text));
    tileLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.single_big_button));
  }
}
