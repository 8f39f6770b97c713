package lu.zalrilin.app.single_views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lu.zalrilin.app.R;

public final class SingleNewsView extends NewsItemView implements i.a.a.c.a, i.a.a.c.b_2 {
  private boolean alreadyInflated_ = false;
  private final i.a.a.c.c_2 onViewChangedNotifier_ = new i.a.a.c.c_2();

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
    // The view is built in code, so this call is what inflates single_news and assigns the
    // inherited fields.
    view.onFinishInflate();
    return view;
  }

  public SingleNewsView(Context context) {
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
      inflate(getContext(), R.layout.single_news, this);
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
    // No cast is needed because the field is a plain View. It is the root that NewsItemView gives
    // a selectable foreground.
    foregroundView = hasViews.r(R.id.root);
    imageView = ((ImageView) hasViews.r(R.id.single_news_imageView));
    categoryView = ((TextView) hasViews.r(R.id.single_news_textView_category));
    dateView = ((TextView) hasViews.r(R.id.single_news_textView_date));
    titleView = ((TextView) hasViews.r(R.id.single_news_textView_title));
    textView = ((TextView) hasViews.r(R.id.single_news_textView_description));
  }

}
