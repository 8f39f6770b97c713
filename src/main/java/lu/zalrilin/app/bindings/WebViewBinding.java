/*
 * Plain view binding for activity_web_view that holds a back button, a confirm button, a WebView
 * and a toolbar. inflate creates the tree and calls bind, which looks up each view by id beneath
 * the root in turn. The binding is built only when all four are found; the first absent id ends
 * the search and is named in a NullPointerException.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import lu.zalrilin.app.R;

public final class WebViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton confirmNewCardButton;

  @NonNull
  public final WebView stripeWebView;

  @NonNull
  public final Toolbar toolbar;

  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatButton confirmNewCardButton, @NonNull WebView stripeWebView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmNewCardButton = confirmNewCardButton;
    this.stripeWebView = stripeWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no attach and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the addView below attaches it, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break leaves with id holding the failed lookup. For example, a missing web view means
    // toolbar3 is never searched and the message names the web view's id.
    missingId: {
      id = R.id.activity_cars_button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirm_new_card;
      AppCompatButton confirmNewCardButton = rootView.findViewById(id);
      if (confirmNewCardButton == null) {
        break missingId;
      }

      id = R.id.stripe_web_view;
      WebView stripeWebView = rootView.findViewById(id);
      if (stripeWebView == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new WebViewBinding((ConstraintLayout) rootView, backButton, confirmNewCardButton,
          stripeWebView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
