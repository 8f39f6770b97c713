/*
 * Wraps the contact layout in typed fields: a ConstraintLayout root with back, call, send-mail and
 * start-navigation buttons, a toolbar and a map fragment container. inflate always inflates
 * without attaching, adds the root to the parent itself when asked, and then hands the view to
 * bind. bind looks up each required view by id and throws as soon as one is absent, naming that
 * id.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import lu.zalrilin.app.R;

public final class ContactBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button callButton;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final Button sendMailButton;

  @NonNull
  public final Button startNavigationButton;

  @NonNull
  public final Toolbar toolbar;

  private ContactBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageButton backButton, @NonNull final Button callButton,
      @NonNull final FragmentContainerView mapContainer, @NonNull final Button sendMailButton,
      @NonNull final Button startNavigationButton, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.callButton = callButton;
    this.mapContainer = mapContainer;
    this.sendMailButton = sendMailButton;
    this.startNavigationButton = startNavigationButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind then casts to ConstraintLayout. When attachToParent is true the parent must be
    // non-null, since addView is called on it.
    final View root = inflater.inflate(R.layout.layout_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull final View rootView) {
    // Holds the id of the current lookup, so after a break out of the labelled block it names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      final ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callAcl;
      final Button callButton = rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      final FragmentContainerView mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.sendMail;
      final Button sendMailButton = rootView.findViewById(id);
      if (sendMailButton == null) {
        break missingId;
      }

      id = R.id.startNavigation;
      final Button startNavigationButton = rootView.findViewById(id);
      if (startNavigationButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root itself must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ContactBinding((ConstraintLayout) rootView, backButton, callButton, mapContainer,
          sendMailButton, startNavigationButton, toolbar);
    }
    // getResourceName returns the full name in package:type/entry form, such as
    // lu.zalrilin.app:id/sendMail, which goes into the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
