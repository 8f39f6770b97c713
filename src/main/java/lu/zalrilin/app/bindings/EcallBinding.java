/*
 * Gives typed, non-null access to the views of the activity_ecall layout so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the view tree from that layout
 * and passes its root to bind; bind can also be called directly on a tree built elsewhere. bind
 * looks up twenty views by id in a fixed order and stops at the first one that is absent,
 * reporting it by resource name in a NullPointerException. An instance therefore exists only when
 * every lookup succeeded, and it only stores the references it was given.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import lu.zalrilin.app.R;

public final class EcallBinding {
  /**
   * The tree's root as passed to bind, cast to RelativeLayout; getRoot hands it out for use as a
   * content view or child.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityEcallProgressBar;

  @NonNull
  public final Button buttonEcall;

  @NonNull
  public final EditText comment;

  /**
   * Comes from container_no_vehicles and is a different view from noVehicleContainer, which comes
   * from the noVehicleContainer id.
   */
  @NonNull
  public final LinearLayout noVehiclesContainer;

  @NonNull
  public final LinearLayout vehiclesContainer;

  @NonNull
  public final LinearLayout ecallContainer;

  @NonNull
  public final TextView locationCity;

  @NonNull
  public final TextView locationCoordinates;

  @NonNull
  public final TextView locationCountry;

  @NonNull
  public final TextView locationStreet;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final EditText mileage;

  @NonNull
  public final TextView noLocation;

  @NonNull
  public final SwitchCompat noVehicle;

  @NonNull
  public final LinearLayout noVehicleContainer;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final EditText phonePrefix;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final ImageButton toolbarBack;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null;
   * the constructor just stores references and does no lookups of its own.
   */
  private EcallBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar activityEcallProgressBar, @NonNull Button buttonEcall,
      @NonNull EditText comment, @NonNull LinearLayout noVehiclesContainer,
      @NonNull LinearLayout vehiclesContainerView, @NonNull LinearLayout ecallContainer,
      @NonNull TextView locationCity, @NonNull TextView locationCoordinates,
      @NonNull TextView locationCountry, @NonNull TextView locationStreet,
      @NonNull FragmentContainerView mapContainer, @NonNull EditText mileage,
      @NonNull TextView noLocation, @NonNull SwitchCompat noVehicle,
      @NonNull LinearLayout noVehicleContainer, @NonNull EditText phoneNumber,
      @NonNull EditText phonePrefix, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar2,
      @NonNull ImageButton toolbarBack) {
    this.rootView = rootView;
    this.activityEcallProgressBar = activityEcallProgressBar;
    this.buttonEcall = buttonEcall;
    this.comment = comment;
    this.noVehiclesContainer = noVehiclesContainer;
    // The parameter vehiclesContainerView lands in the field vehiclesContainer. Arguments are
    // matched by position, and four LinearLayouts, five TextViews and four EditTexts sit side by
    // side, so a swapped argument in bind would still compile but bind the wrong view.
    this.vehiclesContainer = vehiclesContainerView;
    this.ecallContainer = ecallContainer;
    this.locationCity = locationCity;
    this.locationCoordinates = locationCoordinates;
    this.locationCountry = locationCountry;
    this.locationStreet = locationStreet;
    this.mapContainer = mapContainer;
    this.mileage = mileage;
    this.noLocation = noLocation;
    this.noVehicle = noVehicle;
    this.noVehicleContainer = noVehicleContainer;
    this.phoneNumber = phoneNumber;
    this.phonePrefix = phonePrefix;
    this.scrollView = scrollView;
    this.toolbar2 = toolbar2;
    this.toolbarBack = toolbarBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the layout_
   * attributes on the layout's root element are not applied to the root.
   */
  @NonNull
  public static EcallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that fit parent
    // while still returning the layout's own root, not parent. The root is added only on request,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ecall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcallBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block, skips the return and falls through to the
    // throw below. A successful run always leaves through the return inside.
    missingId: {
      id = R.id.activity_ecall_progressBar;
      // findViewById checks rootView itself and then its descendants, and returns the first match
      // it finds.
      ProgressBar activityEcallProgressBar = rootView.findViewById(id);
      if (activityEcallProgressBar == null) {
        break missingId;
      }

      id = R.id.button_ecall;
      Button buttonEcall = rootView.findViewById(id);
      if (buttonEcall == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.container_no_vehicles;
      LinearLayout noVehiclesContainer = rootView.findViewById(id);
      if (noVehiclesContainer == null) {
        break missingId;
      }

      id = R.id.container_vehicles;
      LinearLayout vehiclesContainer = rootView.findViewById(id);
      if (vehiclesContainer == null) {
        break missingId;
      }

      id = R.id.ecall_container;
      LinearLayout ecallContainer = rootView.findViewById(id);
      if (ecallContainer == null) {
        break missingId;
      }

      id = R.id.location_city;
      TextView locationCity = rootView.findViewById(id);
      if (locationCity == null) {
        break missingId;
      }

      id = R.id.location_coordinates;
      TextView locationCoordinates = rootView.findViewById(id);
      if (locationCoordinates == null) {
        break missingId;
      }

      id = R.id.location_country;
      TextView locationCountry = rootView.findViewById(id);
      if (locationCountry == null) {
        break missingId;
      }

      id = R.id.location_street;
      TextView locationStreet = rootView.findViewById(id);
      if (locationStreet == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FragmentContainerView mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mileage;
      EditText mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.no_location;
      TextView noLocation = rootView.findViewById(id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.noVehicle;
      SwitchCompat noVehicle = rootView.findViewById(id);
      if (noVehicle == null) {
        break missingId;
      }

      id = R.id.noVehicleContainer;
      LinearLayout noVehicleContainer = rootView.findViewById(id);
      if (noVehicleContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phonePrefix;
      EditText phonePrefix = rootView.findViewById(id);
      if (phonePrefix == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageButton toolbarBack = rootView.findViewById(id);
      if (toolbarBack == null) {
        break missingId;
      }

      // Succeeds only if the root is a RelativeLayout; any other root type throws
      // ClassCastException here, even when every lookup succeeded.
      return new EcallBinding((RelativeLayout) rootView, activityEcallProgressBar, buttonEcall,
          comment, noVehiclesContainer, vehiclesContainer, ecallContainer, locationCity,
          locationCoordinates, locationCountry, locationStreet, mapContainer, mileage, noLocation,
          noVehicle, noVehicleContainer, phoneNumber, phonePrefix, scrollView, toolbar2,
          toolbarBack);
    }
    // Example: if all views before mileage are found but mileage is absent, id still holds
    // R.id.mileage, and the message ends with that id's full name in the form package:id/mileage.
    // Views later in the list are never checked, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
