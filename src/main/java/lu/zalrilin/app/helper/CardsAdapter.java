/*
 * Shows payment cards as rows, marks the one whose id equals selectedId, and forwards row taps and
 * delete-icon taps to a single Listener with the row's position and card. The listener must be set
 * before rows can be tapped, since both handlers call it directly.
 */
package lu.zalrilin.app.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import lu.zalrilin.app.api.model.Card;
import lu.zalrilin.app.single_views.CardListItemView;
import lu.zalrilin.app.single_views.CarPayCardView;

public class CardsAdapter extends ArrayAdapter<Card> {
  Listener listener;
  /**
   * An empty string means no card is selected.
   */
  private String selectedId = "";

  public CardsAdapter(Context context, int resource, List<Card> cards) {
    super(context, resource, cards);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }

  @Override
  public int getCount() {
    return super.getCount();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Card item = getItem(position);
    CarPayCardView cardView;
    if (convertView == null) {
      cardView = CardListItemView.create(getContext());
    } else {
      cardView = (CarPayCardView) convertView;
    }
    cardView.bindCard(item);
    // Selection needs a non-empty id equal to the card's id, so a card with an empty id never
    // shows as selected.
    cardView.showSelection(!selectedId.isEmpty() && selectedId.equals(item.getId()));
    cardView.setOnClickListener(v -> handleItemClick(position, item, v));
    // Both listeners are replaced on every bind so recycled rows report their current position and
    // card.
    cardView.imageDeleteCard.setOnClickListener(v -> handleSecondaryClick(position, item, v));

    return cardView;
  }

  private void handleItemClick(int position, Card card, View v) {
    listener.onItemClick(position, card);
  }

  private void handleSecondaryClick(int position, Card card, View v) {
    listener.onSecondaryClick(position, card);
  }

public interface Listener {
    void onSecondaryClick(Integer position, Card card);

    void onItemClick(Integer position, Card card);
}
}
