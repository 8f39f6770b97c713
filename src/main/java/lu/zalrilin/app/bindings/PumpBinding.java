/*
 * Gives typed, non-null access to the seventeen views of the activity_pump layout. The inflate
 * overloads build that layout and pass its root to bind, which can also be called on a tree built
 * elsewhere. bind looks up each view by id in a fixed order and throws a NullPointerException
 * naming the first one missing, so views later in the order are not checked. If every lookup
 * succeeds, the private constructor stores the references and getRoot returns the root cast to
 * ConstraintLayout.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import lu.zalrilin.app.R;

public final class PumpBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the activity_cars_button_back id, not from an id named after this field.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatTextView authorizationText;

  @NonNull
  public final ProgressBar fuelingProgress;

  @NonNull
  public final AppCompatTextView loadingText;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatImageView offerImage;

  @NonNull
  public final AppCompatButton pumpActionButton;

  /**
   * Comes from the pump_information id and is a different view from pumpMainLayout.
   */
  @NonNull
  public final LinearLayoutCompat pumpInformation;

  @NonNull
  public final LinearLayoutCompat pumpMainLayout;

  @NonNull
  public final AppCompatTextView pumpNumber;

  @NonNull
  public final AppCompatTextView specialOfferLabel;

  @NonNull
  public final Toolbar toolbar3;

  @NonNull
  public final AppCompatTextView transactionHeader;

  @NonNull
  public final AppCompatImageView transactionImage;

  @NonNull
  public final LinearLayoutCompat transactionInformation;

  @NonNull
  public final AppCompatTextView transactionProdDiscount;

  @NonNull
  public final AppCompatTextView transactionTotalPrice;

  /**
   * The parameter pumpMainLayoutView is stored as pumpMainLayout. There are many parameters of the
   * same type: eight AppCompatTextViews, three LinearLayoutCompats and three AppCompatImageViews.
   * The argument order in bind must match this list, because a swap between same-typed views
   * compiles silently.
   */
  private PumpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatTextView authorizationText, @NonNull ProgressBar fuelingProgress,
      @NonNull AppCompatTextView loadingText, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatImageView offerImage, @NonNull AppCompatButton pumpActionButton,
      @NonNull LinearLayoutCompat pumpInformation, @NonNull LinearLayoutCompat pumpMainLayoutView,
      @NonNull AppCompatTextView pumpNumber, @NonNull AppCompatTextView specialOfferLabel,
      @NonNull Toolbar toolbar3, @NonNull AppCompatTextView transactionHeader,
      @NonNull AppCompatImageView transactionImage,
      @NonNull LinearLayoutCompat transactionInformation,
      @NonNull AppCompatTextView transactionProdDiscount,
      @NonNull AppCompatTextView transactionTotalPrice) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.authorizationText = authorizationText;
    this.fuelingProgress = fuelingProgress;
    this.loadingText = loadingText;
    this.logoImage = logoImage;
    this.offerImage = offerImage;
    this.pumpActionButton = pumpActionButton;
    this.pumpInformation = pumpInformation;
    this.pumpMainLayout = pumpMainLayoutView;
    this.pumpNumber = pumpNumber;
    this.specialOfferLabel = specialOfferLabel;
    this.toolbar3 = toolbar3;
    this.transactionHeader = transactionHeader;
    this.transactionImage = transactionImage;
    this.transactionInformation = transactionInformation;
    this.transactionProdDiscount = transactionProdDiscount;
    this.transactionTotalPrice = transactionTotalPrice;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build LayoutParams from, so
   * they are not applied.
   */
  @NonNull
  public static PumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root, not parent, which is what
    // bind expects. The root is added to parent only when attachToParent is true, and that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PumpBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw only with id set to the missing view's id.
    missingId: {
      id = R.id.activity_cars_button_back;
      // findViewById checks rootView and then its descendants, returning the first view whose id
      // matches.
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.authorization_text;
      AppCompatTextView authorizationText = rootView.findViewById(id);
      if (authorizationText == null) {
        break missingId;
      }

      id = R.id.fueling_progress;
      ProgressBar fuelingProgress = rootView.findViewById(id);
      if (fuelingProgress == null) {
        break missingId;
      }

      id = R.id.loading_text;
      AppCompatTextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      AppCompatImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.offer_image;
      AppCompatImageView offerImage = rootView.findViewById(id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.pump_action_button;
      AppCompatButton pumpActionButton = rootView.findViewById(id);
      if (pumpActionButton == null) {
        break missingId;
      }

      id = R.id.pump_information;
      LinearLayoutCompat pumpInformation = rootView.findViewById(id);
      if (pumpInformation == null) {
        break missingId;
      }

      id = R.id.pump_main_layout;
      LinearLayoutCompat pumpMainLayout = rootView.findViewById(id);
      if (pumpMainLayout == null) {
        break missingId;
      }

      id = R.id.pump_number;
      AppCompatTextView pumpNumber = rootView.findViewById(id);
      if (pumpNumber == null) {
        break missingId;
      }

      id = R.id.special_offer_label;
      AppCompatTextView specialOfferLabel = rootView.findViewById(id);
      if (specialOfferLabel == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar3 = rootView.findViewById(id);
      if (toolbar3 == null) {
        break missingId;
      }

      id = R.id.transaction_header;
      AppCompatTextView transactionHeader = rootView.findViewById(id);
      if (transactionHeader == null) {
        break missingId;
      }

      id = R.id.transaction_image;
      AppCompatImageView transactionImage = rootView.findViewById(id);
      if (transactionImage == null) {
        break missingId;
      }

      id = R.id.transaction_information;
      LinearLayoutCompat transactionInformation = rootView.findViewById(id);
      if (transactionInformation == null) {
        break missingId;
      }

      id = R.id.transaction_prod_discount;
      AppCompatTextView transactionProdDiscount = rootView.findViewById(id);
      if (transactionProdDiscount == null) {
        break missingId;
      }

      id = R.id.transaction_total_price;
      AppCompatTextView transactionTotalPrice = rootView.findViewById(id);
      if (transactionTotalPrice == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; any other root type throws ClassCastException
      // here after all seventeen lookups have passed.
      return new PumpBinding((ConstraintLayout) rootView, backButton, authorizationText,
          fuelingProgress, loadingText, logoImage, offerImage, pumpActionButton, pumpInformation,
          pumpMainLayout, pumpNumber, specialOfferLabel, toolbar3, transactionHeader, transactionImage,
          transactionInformation, transactionProdDiscount, transactionTotalPrice);
    }
    // Example: if the views up to toolbar3 are found but transaction_header is absent, id holds
    // R.id.transaction_header, and the message names it in the form package:id/transaction_header.
    // The four views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
