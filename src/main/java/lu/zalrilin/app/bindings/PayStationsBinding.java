/*
 * Gives typed, non-null access to the three views of the activity_pay_stations layout. The inflate
 * overloads build the layout and pass its root to bind, which finds each view by id, throws a
 * NullPointerException naming the first missing one, and otherwise builds the instance.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import lu.zalrilin.app.R;

public final class PayStationsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the activity_cars_button_back id.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Comes from the payStationsMapContainer id; the field name differs from the id.
   */
  @NonNull
  public final FragmentContainerView payStationsMap;

  @NonNull
  public final Toolbar toolbar3;

  private PayStationsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull FragmentContainerView payStationsMap, @NonNull Toolbar toolbar3) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.payStationsMap = payStationsMap;
    this.toolbar3 = toolbar3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind, and parent, if given, still
    // supplies LayoutParams. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayStationsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.activity_cars_button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.payStationsMapContainer;
      FragmentContainerView payStationsMap = rootView.findViewById(id);
      if (payStationsMap == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar3 = rootView.findViewById(id);
      if (toolbar3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PayStationsBinding((ConstraintLayout) rootView, backButton, payStationsMap,
          toolbar3);
    }
    // Example: if payStationsMapContainer is absent, id still holds that id, and the message names
    // it as package:id/payStationsMapContainer; toolbar3 is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
