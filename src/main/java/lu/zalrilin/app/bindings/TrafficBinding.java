/*
 * Plain view binding for activity_traffic that gathers eleven views: four toggles, two image
 * buttons, a map container, a modal background and image, a progress bar and a toolbar. inflate
 * creates the tree and calls bind, which fetches each view by id below the root in a fixed order.
 * The binding is built only if every lookup succeeds; the first failure ends the search and throws
 * a NullPointerException naming that id.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import lu.zalrilin.app.R;

public final class TrafficBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton accidentsToggle;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton myLocationButton;

  @NonNull
  public final ToggleButton radarToggle;

  @NonNull
  public final ToggleButton roadworksToggle;

  @NonNull
  public final ToggleButton trafficToggle;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final RelativeLayout modalBackground;

  @NonNull
  public final ImageView modalImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private TrafficBinding(@NonNull ConstraintLayout rootView, @NonNull ToggleButton accidentsToggle,
      @NonNull ImageButton backButton, @NonNull ImageButton myLocationButton,
      @NonNull ToggleButton radarToggle, @NonNull ToggleButton roadworksToggle,
      @NonNull ToggleButton trafficToggle, @NonNull FragmentContainerView mapContainer,
      @NonNull RelativeLayout modalBackground, @NonNull ImageView modalImage,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accidentsToggle = accidentsToggle;
    this.backButton = backButton;
    this.myLocationButton = myLocationButton;
    this.radarToggle = radarToggle;
    this.roadworksToggle = roadworksToggle;
    this.trafficToggle = trafficToggle;
    this.mapContainer = mapContainer;
    this.modalBackground = modalBackground;
    this.modalImage = modalImage;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, and the root is added to parent below when requested, so parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in the listed order, and a break carries the current id to the error path. If
    // modalImage is missing, accidents through modalBackground have been found, and progressBar
    // and toolbar are never searched.
    missingId: {
      id = R.id.activity_traffic_button_accidents;
      // findViewById's generic result is assigned to the declared type, so a view of another class
      // under this id throws ClassCastException instead of reaching the missing-view error.
      ToggleButton accidentsToggle = rootView.findViewById(id);
      if (accidentsToggle == null) {
        break missingId;
      }

      id = R.id.activity_traffic_button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.activity_traffic_button_myLocation;
      ImageButton myLocationButton = rootView.findViewById(id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.activity_traffic_button_radar;
      ToggleButton radarToggle = rootView.findViewById(id);
      if (radarToggle == null) {
        break missingId;
      }

      id = R.id.activity_traffic_button_roadworks;
      ToggleButton roadworksToggle = rootView.findViewById(id);
      if (roadworksToggle == null) {
        break missingId;
      }

      id = R.id.activity_traffic_button_traffic;
      ToggleButton trafficToggle = rootView.findViewById(id);
      if (trafficToggle == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FragmentContainerView mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.modalBackground;
      RelativeLayout modalBackground = rootView.findViewById(id);
      if (modalBackground == null) {
        break missingId;
      }

      id = R.id.modalImage;
      ImageView modalImage = rootView.findViewById(id);
      if (modalImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, and the eleven found views are passed
      // in the constructor's field order.
      return new TrafficBinding((ConstraintLayout) rootView, accidentsToggle, backButton,
          myLocationButton, radarToggle, roadworksToggle, trafficToggle, mapContainer,
          modalBackground, modalImage, progressBar, toolbar);
    }
    // The numeric id is turned into its resource name, so the message reads as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
