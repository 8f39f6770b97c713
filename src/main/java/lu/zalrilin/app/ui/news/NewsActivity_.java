/*
 * Extends NewsActivity to load the news layout and hand its views to the superclass. The notifier
 * swap in onCreate makes init_ register this activity on its own notifier. Each setContentView
 * overload then notifies it, and onViewChanged assigns the list, filter and back button fields
 * before calling setupViews.
 */
package lu.zalrilin.app.ui.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lu.zalrilin.app.R;

public final class NewsActivity_
  extends NewsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the title feature is requested before any content is set.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_news);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the views exist, so onViewChanged can look them up.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Binds views once the content view is set
  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves its field null; nothing here checks these fields before setupViews.
    listViewNews = hasViews.internalFindViewById(R.id.activity_news_listView);
    buttonFilter = hasViews.internalFindViewById(R.id.activity_news_button_filter);
    buttonBack = hasViews.internalFindViewById(R.id.activity_news_button_back);
    // Called last, so setupViews sees all three fields already assigned.
    setupViews();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public<T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type decides T, and a mismatch throws ClassCastException
    // at the assignment.
    return ((T) findViewById(id));
  }

}
