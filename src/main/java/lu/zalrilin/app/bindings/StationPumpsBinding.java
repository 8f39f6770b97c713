/*
 * Plain view binding for activity_station_pumps that collects nine views of that layout into
 * public final fields. inflate builds the view tree and then calls bind. bind looks up each view
 * by id under the root and either returns a binding holding all of them or throws, naming the
 * first id it could not find. The root must be a ConstraintLayout, and getRoot returns it.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import lu.zalrilin.app.R;

public final class StationPumpsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton changeCardButton;

  @NonNull
  public final TextView fuelPricesText;

  @NonNull
  public final GridView pumpsGrid;

  @NonNull
  public final TextView selectPumpText;

  @NonNull
  public final TextView selectedCardDetails;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final Toolbar toolbar;

  private StationPumpsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatButton changeCardButton, @NonNull TextView fuelPricesText,
      @NonNull GridView pumpsGrid, @NonNull TextView selectPumpText,
      @NonNull TextView selectedCardDetails, @NonNull TextView stationName,
      @NonNull TextView mainText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeCardButton = changeCardButton;
    this.fuelPricesText = fuelPricesText;
    this.pumpsGrid = pumpsGrid;
    this.selectPumpText = selectPumpText;
    this.selectedCardDetails = selectedCardDetails;
    this.stationName = stationName;
    this.mainText = mainText;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationPumpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationPumpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, using the parent only for layout params; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_station_pumps, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationPumpsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break leaves the block with id still set to the failed lookup, skipping every later
    // lookup. For example, if fuel_prices_text is absent, the message names that id and the pumps
    // grid is never searched.
    missingId: {
      id = R.id.activity_cars_button_back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.change_card;
      AppCompatButton changeCardButton = rootView.findViewById(id);
      if (changeCardButton == null) {
        break missingId;
      }

      id = R.id.fuel_prices_text;
      TextView fuelPricesText = rootView.findViewById(id);
      if (fuelPricesText == null) {
        break missingId;
      }

      id = R.id.recycler_view_pumps;
      // The view under this id is assigned as a GridView, so a view of another class throws
      // ClassCastException instead of reaching the missing-view error.
      GridView pumpsGrid = rootView.findViewById(id);
      if (pumpsGrid == null) {
        break missingId;
      }

      id = R.id.select_pump_text;
      TextView selectPumpText = rootView.findViewById(id);
      if (selectPumpText == null) {
        break missingId;
      }

      id = R.id.selected_card_details;
      TextView selectedCardDetails = rootView.findViewById(id);
      if (selectedCardDetails == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = rootView.findViewById(id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView mainText = rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a different root type throws
      // ClassCastException even when every child view was found.
      return new StationPumpsBinding((ConstraintLayout) rootView, backButton, changeCardButton,
          fuelPricesText, pumpsGrid, selectPumpText, selectedCardDetails, stationName, mainText,
          toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
