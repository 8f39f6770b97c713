/*
 * Produces a news row: create builds the view and runs onFinishInflate, which inflates single_news
 * into it. It then notifies so that onViewChanged assigns the NewsItemView fields, including
 * foregroundView, the layout's root, which receives the click foreground. NewsItemView's binding
 * and click methods dereference these fields, so callers should use the view returned by create.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class SingleNewsView extends NewsItemView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private boolean alreadyInflated_ = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  /**
   * Factory method which creates a {@link NewsItemView NewsItemView}
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   *
   * @return The NewsItemView
   */
  public static NewsItemView create(Context context) {
    SingleNewsView view = new SingleNewsView(context);
    view.onFinishInflate();
    return view;
  }

  public SingleNewsView(Context context) {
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
    // Guarded so that any later onFinishInflate call does not add a second single_news layout or
    // rebind the fields to it.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.single_news, this);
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
    // No cast, because foregroundView is declared as a plain View, so any view type with this id
    // fits. On API 23 and above, setOnClickListener sets its foreground.
    foregroundView = hasViews.internalFindViewById(R.id.root);
    imageView = ((ImageView) hasViews.internalFindViewById(R.id.single_news_imageView));
    categoryView = ((TextView) hasViews.internalFindViewById(R.id.single_news_textView_category));
    dateView = ((TextView) hasViews.internalFindViewById(R.id.single_news_textView_date));
    titleView = ((TextView) hasViews.internalFindViewById(R.id.single_news_textView_title));
    textView = ((TextView) hasViews.internalFindViewById(R.id.single_news_textView_description));
  }

}
