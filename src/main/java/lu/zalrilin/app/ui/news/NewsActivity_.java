package lu.zalrilin.app.ui.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import i.a.a.c.b_2;

import lu.zalrilin.app.R;

/**
 * Binds the news list, filter button and back button to NewsActivity fields.
 */
public final class NewsActivity_
  extends NewsActivity
  implements i.a.a.c.a, b_2
{

  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass initializes, then restore the previous one
    i.a.a.c.c_2 previousNotifier = i.a.a.c.c_2.c(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    i.a.a.c.c_2.c(previousNotifier);
    // Called after the previous notifier is restored, so this activity's notifier is used.
    setContentView(R.layout.activity_news);
  }

  private void init_(Bundle savedInstanceState) {
    // Register for view-change callbacks
    i.a.a.c.c_2.b(this);
    X(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the views exist, so v can look them up.
    onViewChangedNotifier_.a(this);
  }

  // Binds views once the content view is set
  @Override
  public void v(i.a.a.c.a hasViews) {
    listViewNews = hasViews.r(R.id.activity_news_listView);
    buttonFilter = hasViews.r(R.id.activity_news_button_filter);
    buttonBack = hasViews.r(R.id.activity_news_button_back);
    // Runs after all three fields are assigned. Any of them is null if its id is absent.
    setupViews();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public<T extends View> T r(int id) {
    // Unchecked cast, checked only at the assignment.
    return ((T) findViewById(id));
  }

}
