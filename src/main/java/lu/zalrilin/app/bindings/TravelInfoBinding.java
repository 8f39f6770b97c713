/*
 * Plain view binding for activity_travel_info that holds seven views: back and filter buttons, a
 * fragment container, a SearchFieldEditText and its container, a SwipeRefreshLayout and a toolbar.
 * inflate builds the tree and hands the root to bind. bind finds each view by id in order and
 * returns the binding only if all are present; otherwise it throws with the first missing id's
 * name.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lu.zalrilin.app.R;
import lu.zalrilin.app.single_views.SearchFieldEditText;

public final class TravelInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final SearchFieldEditText searchField;

  @NonNull
  public final RelativeLayout searchFieldContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  private TravelInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton filterButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull SearchFieldEditText searchField, @NonNull RelativeLayout searchFieldContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.filterButton = filterButton;
    this.fragmentContainer = fragmentContainer;
    this.searchField = searchField;
    this.searchFieldContainer = searchFieldContainer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching even when attachToParent is true; the addView below
    // attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_travel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Each break exits with id set to the view not found. For example, if searchFieldContainer is
    // absent, swipeRefresh and the toolbar are never looked up and the message names
    // searchFieldContainer.
    missingId: {
      id = R.id.button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_filter;
      ImageButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.searchField;
      // The view is assigned as a SearchFieldEditText, so a view of another class under
      // searchField throws ClassCastException here.
      SearchFieldEditText searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchFieldContainer;
      RelativeLayout searchFieldContainer = rootView.findViewById(id);
      if (searchFieldContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws if the layout's root has another type.
      return new TravelInfoBinding((ConstraintLayout) rootView, backButton, filterButton,
          fragmentContainer, searchField, searchFieldContainer, swipeRefresh, toolbar);
    }
    // Resource name of the failed id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
