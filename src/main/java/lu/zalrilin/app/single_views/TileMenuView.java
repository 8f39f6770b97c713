/*
 * Base for a menu tile whose clickable part is the inner tileLayout: clicks, background and
 * enabled state are all passed to it. bind fills the image and title and tags tileLayout with the
 * item's link, so a click listener on tileLayout can read it with getTag. The fields are assigned
 * by BigButtonView after inflation.
 */
package lu.zalrilin.app.single_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lu.zalrilin.app.api.TileMenuItem;

public class TileMenuView extends LinearLayout {
  ImageView imageView;

  TextView titleView;

  LinearLayout tileLayout;

  public TileMenuView(Context context) {
    super(context);
  }

  public void bind(TileMenuItem item) {
    setImage(item.image);
    setText(item.title);
    tileLayout.setTag(item.link);
  }

  @Override
  public void setBackgroundResource(int resid) {
    tileLayout.setBackgroundResource(resid);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The click listener sits on tileLayout.
    tileLayout.setClickable(enabled);
  }

  public void setImage(Drawable drawable) {
    imageView.setImageDrawable(drawable);
  }

  @Override
  public void setOnClickListener(View.OnClickListener onClickListener) {
    tileLayout.setOnClickListener(onClickListener);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  public void setImage(String resourceName) {
    getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());

    String path = "drawable/" + resourceName;
    // With a null type, the type is carried in the name, so "tile_a" becomes "drawable/tile_a". An
    // unknown name yields 0, and setImageResource(0) leaves the image empty.
    int imageResource = getResources().getIdentifier(path, null, getContext().getPackageName());
    imageView.setImageResource(imageResource);
  }
}
