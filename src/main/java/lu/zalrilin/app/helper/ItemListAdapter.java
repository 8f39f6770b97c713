/*
 * Lists pumps as reusable rows and reports a tapped row's pump to the listener set through
 * setListener; that listener must be set before rows are tapped.
 */
package lu.zalrilin.app.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import lu.zalrilin.app.api.model.Pump;
import lu.zalrilin.app.single_views.PumpListItemView;
import lu.zalrilin.app.single_views.PumpView;

public class ItemListAdapter extends ArrayAdapter<Pump> {
    ItemDeleteListener listener;

    public ItemListAdapter(Context context, int resource, List<Pump> pumps) {
        super(context, resource, pumps);
    }

    public void setListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The pump is captured here, so the click handler reports the pump this row was bound to.
        Pump item = getItem(position);
        PumpView pumpView;
        // Recycled rows are cast back to PumpView and rebound, so the list must only receive rows
        // this adapter made.
        if (convertView == null) {
            pumpView = PumpListItemView.create(getContext());
        } else {
            pumpView = (PumpView) convertView;
        }
        pumpView.bindPump(item);
        // A click anywhere on the row reports that pump to onPumpSelected.
        pumpView.setOnClickListener(v->handleItemClick(item, v));
        return pumpView;
    }

    private void handleItemClick(Pump pump, View v) {
        listener.onPumpSelected(pump);
    }

    public interface ItemDeleteListener {
        void onPumpSelected(Pump pump);
    }
}
