/*
 * Gives typed, non-null access to the eleven views of the activity_filling layout. The inflate
 * overloads build that layout and pass its root to bind; bind can also wrap a tree built
 * elsewhere. bind finds each view by id in a fixed order, throws a NullPointerException naming the
 * first missing one, and otherwise calls the private constructor, which only stores the
 * references.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import lu.zalrilin.app.R;

public final class FillingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the activity_cars_button_back id, not from an id named after this field.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatImageView animatedImage;

  @NonNull
  public final AppCompatButton cancelFueling;

  @NonNull
  public final ProgressBar fuelingProgress;

  @NonNull
  public final AppCompatImageView noPhoneImg;

  @NonNull
  public final AppCompatTextView noPhoneText;

  @NonNull
  public final AppCompatTextView pumpStatus;

  @NonNull
  public final AppCompatTextView pumpStatusHeading;

  @NonNull
  public final AppCompatTextView pumpStatusHint;

  @NonNull
  public final AppCompatTextView pumpStatusNumber;

  @NonNull
  public final Toolbar toolbar3;

  /**
   * The parameter noPhoneTextView is stored as noPhoneText. Five AppCompatTextView parameters and
   * two AppCompatImageView parameters are adjacent, so a swapped argument in bind would compile
   * but bind the wrong view.
   */
  private FillingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatImageView animatedImage, @NonNull AppCompatButton cancelFueling,
      @NonNull ProgressBar fuelingProgress, @NonNull AppCompatImageView noPhoneImg,
      @NonNull AppCompatTextView noPhoneTextView, @NonNull AppCompatTextView pumpStatus,
      @NonNull AppCompatTextView pumpStatusHeading, @NonNull AppCompatTextView pumpStatusHint,
      @NonNull AppCompatTextView pumpStatusNumber, @NonNull Toolbar toolbar3) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.animatedImage = animatedImage;
    this.cancelFueling = cancelFueling;
    this.fuelingProgress = fuelingProgress;
    this.noPhoneImg = noPhoneImg;
    this.noPhoneText = noPhoneTextView;
    this.pumpStatus = pumpStatus;
    this.pumpStatusHeading = pumpStatusHeading;
    this.pumpStatusHint = pumpStatusHint;
    this.pumpStatusNumber = pumpStatusNumber;
    this.toolbar3 = toolbar3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a null parent the layout root gets no LayoutParams from a container. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static FillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout root, which bind needs; parent
    // still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_filling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FillingBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A break from any failed lookup jumps past the return to the throw; a full run never reaches
    // the throw.
    missingId: {
      id = R.id.activity_cars_button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.animated_image;
      AppCompatImageView animatedImage = rootView.findViewById(id);
      if (animatedImage == null) {
        break missingId;
      }

      id = R.id.cancel_fueling;
      AppCompatButton cancelFueling = rootView.findViewById(id);
      if (cancelFueling == null) {
        break missingId;
      }

      id = R.id.fueling_progress;
      ProgressBar fuelingProgress = rootView.findViewById(id);
      if (fuelingProgress == null) {
        break missingId;
      }

      id = R.id.no_phone_img;
      AppCompatImageView noPhoneImg = rootView.findViewById(id);
      if (noPhoneImg == null) {
        break missingId;
      }

      id = R.id.no_phone_text;
      AppCompatTextView noPhoneText = rootView.findViewById(id);
      if (noPhoneText == null) {
        break missingId;
      }

      id = R.id.pump_status;
      AppCompatTextView pumpStatus = rootView.findViewById(id);
      if (pumpStatus == null) {
        break missingId;
      }

      id = R.id.pump_status_heading;
      AppCompatTextView pumpStatusHeading = rootView.findViewById(id);
      if (pumpStatusHeading == null) {
        break missingId;
      }

      id = R.id.pump_status_hint;
      AppCompatTextView pumpStatusHint = rootView.findViewById(id);
      if (pumpStatusHint == null) {
        break missingId;
      }

      id = R.id.pump_status_number;
      AppCompatTextView pumpStatusNumber = rootView.findViewById(id);
      if (pumpStatusNumber == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar3 = rootView.findViewById(id);
      if (toolbar3 == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout, or a ClassCastException is thrown after every
      // lookup has passed.
      return new FillingBinding((ConstraintLayout) rootView, backButton, animatedImage,
          cancelFueling, fuelingProgress, noPhoneImg, noPhoneText, pumpStatus, pumpStatusHeading,
          pumpStatusHint, pumpStatusNumber, toolbar3);
    }
    // Example: if animated_image is absent, id still holds R.id.animated_image, so the message
    // names that id as package:id/animated_image. Views after it in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
