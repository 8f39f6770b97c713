/*
 * Shows one row per MenuItem constant, inflated from single_menu_item. The item count is the
 * number of constants, and each position is bound to the constant at that index.
 */
package lu.zalrilin.app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The position is used as the ordinal, so reordering the enum reorders the list.
        holder.bind(MenuItem.values()[position]);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_menu_item, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return MenuItem.values().length;
    }
}
