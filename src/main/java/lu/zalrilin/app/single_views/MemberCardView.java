/*
 * Displays a member card: bindUser writes the user's name, card number and optional expiry date.
 * It picks the card artwork and a text colour from the card type and renders the card number as a
 * CODE_128 barcode. The package-private view fields are assigned by MemberCardView_ after its
 * layout is inflated, so bindUser must run after that.
 */
package lu.zalrilin.app.single_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import lu.zalrilin.app.R;
import lu.zalrilin.app.api.User;
import lu.zalrilin.app.api.enums.CardType;

public class MemberCardView extends FrameLayout {

  ImageView
      cardImage,
      barcodeImage;

  TextView
      nameView,
      cardNumberView,
      expiryDateView;

  public MemberCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void setImageViewBarcode(String textData) {
    try {
      int width = 600;
      int height = 300;

      // Encodes into a 600 by 300 matrix, then copies it one pixel at a time: 180,000 setPixel
      // calls, black for set modules and white otherwise. If encoding throws, the stack trace is
      // printed and the barcode image keeps its previous content.
      com.google.zxing.common.BitMatrix bitMatrix = new MultiFormatWriter().encode(textData, com.google.zxing.BarcodeFormat.CODE_128, width, height);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height; y++) {
          bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
      }

      barcodeImage.setImageBitmap(bitmap);

    } catch (WriterException e) {
      e.printStackTrace();
    }
  }

  public void bindUser(User user) {
    DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

    @ColorInt
    int textColor = ContextCompat.getColor(getContext(), user.getCardType() == CardType.BICYCLE ? android.R.color.white : android.R.color.black);
    for (TextView textView : Arrays.asList(nameView, cardNumberView, expiryDateView)) {
      textView.setTextColor(textColor);
    }

    if (user.getCardType() != null) {
      cardImage.setImageDrawable(ContextCompat.getDrawable(getContext(), user.getCardType().mipmapRes));
    }

    nameView.setText(user.getName());
    cardNumberView.setText(String.valueOf(user.cardNumber));
    // Without an expiry date the previous text of expiryDateView stays in place.
    if (user.expiryDate != null) {
      expiryDateView.setText(getContext().getString(R.string.Expiry, dateFormat.format(user.expiryDate)));
    }

    setImageViewBarcode(String.valueOf(user.cardNumber));
  }
}
