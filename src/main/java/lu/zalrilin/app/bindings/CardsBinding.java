/*
 * Holds direct references to the views of the activity_cards layout, each resolved once by id.
 * inflate builds the view tree from that layout and hands it to bind. bind looks up six required
 * child views and fails on the first one that is absent. getRoot then exposes the ConstraintLayout
 * root. The binding keeps no state beyond these final references.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lu.zalrilin.app.R;

public final class CardsBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  private final ConstraintLayout rootView;

  public final ListView listView;

  public final ImageButton buttonBack;

  public final AppCompatButton addNewCard;

  public final SwipeRefreshLayout swipeRefresh;

  public final Toolbar toolbar;

  public final TextView noCard;

  private CardsBinding(ConstraintLayout rootView, ListView listView,
      ImageButton buttonBack, AppCompatButton addNewCard,
      SwipeRefreshLayout swipeRefresh, Toolbar toolbar, TextView noCard) {
    this.rootView = rootView;
    this.listView = listView;
    this.buttonBack = buttonBack;
    this.addNewCard = addNewCard;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.noCard = noCard;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and stays
   * detached.
   */
  public static CardsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand; a given parent still
    // supplies the layout params. If attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so with several views absent the exception names the first in
   * that order, for example the list view before the back button. The root itself must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  public static CardsBinding bind(View rootView) {
    // The id of each view is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_cards_listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.activity_cars_button_back;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.add_new_card;
      AppCompatButton addNewCard = rootView.findViewById(id);
      if (addNewCard == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.no_card;
      TextView noCard = rootView.findViewById(id);
      if (noCard == null) {
        break missingId;
      }

      return new CardsBinding((ConstraintLayout) rootView, listView, buttonBack, addNewCard,
          swipeRefresh, toolbar, noCard);
    }
    // Reached only through a break, when id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
