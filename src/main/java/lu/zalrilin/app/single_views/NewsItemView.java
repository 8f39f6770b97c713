/*
 * Shows one news entry: bindNewsItem fills the category, date, title and optional body text. It
 * also starts an asynchronous image load through Universal Image Loader, whose listener hides the
 * image while loading and shows a placeholder on failure. The view fields are assigned by
 * SingleNewsView once its layout is inflated, so bindNewsItem and setOnClickListener both need
 * that binding first.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import lu.zalrilin.app.R;
import lu.zalrilin.app.api.NewsItem;

public class NewsItemView extends LinearLayout {

  View foregroundView;

  ImageView imageView;

  TextView
      categoryView,
      dateView,
      titleView,
      textView;

  public NewsItemView(Context context) {
    super(context);
  }

  public void bindNewsItem(NewsItem item) {
    // A URL that is null or only whitespace skips the loader, and the square placeholder is shown
    // directly.
    if (item.imageurl != null && item.imageurl.trim().length() > 0) {
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.imageurl, imageView, imageLoadListener);
    } else {
      imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.empty_sq_placeholder));
    }
    categoryView.setText(item.category);
    dateView.setText(SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(item.date));
    titleView.setText(item.title);
    textView.setText(item.text);
    // Null or blank text hides the description with GONE so it takes no space, though the text is
    // still set.
    textView.setVisibility(item.text == null || item.text.trim().length() == 0 ? GONE : VISIBLE);
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    super.setOnClickListener(listener);

    // View.setForeground exists only from API 23. Earlier versions get the click listener without
    // the pressed-state foreground.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (listener != null) {
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);

        foregroundView.setForeground(ContextCompat.getDrawable(getContext(), tv.resourceId));
      } else {
        foregroundView.setForeground(null);
      }
    }

  }

  private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      view.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
      // INVISIBLE rather than GONE keeps the image's space in the layout while loading, so the row
      // does not change size when the bitmap arrives.
      view.setVisibility(INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
      // A failed load still makes the view visible, so the placeholder set next is not left hidden
      // from onLoadingStarted.
      view.setVisibility(VISIBLE);
      if (view instanceof ImageView) {
        ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.mipmap.empty_sq_placeholder));
      }
    }
  };
}
