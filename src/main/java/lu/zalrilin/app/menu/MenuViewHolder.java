/*
 * Caches the title, subtitle and root views of one menu row and fills them from a MenuItem. A null
 * resource hides its text view with GONE, and a non-null action becomes the row's click listener.
 */
package lu.zalrilin.app.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout itemRoot;
    private TextView subtitleView;
    private TextView titleView;

    MenuViewHolder(View v) {
        super(v);
        subtitleView = (TextView) v.findViewById(R.id.single_menu_item_subtitle);
        titleView = (TextView) v.findViewById(R.id.single_menu_item_title);
        itemRoot = (ConstraintLayout) v.findViewById(R.id.single_menu_item_root);
    }

    public void bind(MenuItem item) {
        Context context = titleView.getContext();
        if (item.titleRes != null) {
            titleView.setText(context.getString(item.titleRes));
        }
        titleView.setVisibility(item.titleRes != null ? View.VISIBLE : View.GONE);
        if (item.subtitleRes != null) {
            subtitleView.setText(context.getString(item.subtitleRes));
        }
        // Visibility is set on every bind, so a recycled row that showed a subtitle is hidden
        // again for an item without one, e.g. CONTACT bound after TERMS_OF_USE.
        subtitleView.setVisibility(item.subtitleRes != null ? View.VISIBLE : View.GONE);
        if (item.action != null) {
            // The listener passes the title view's Context to the action, which uses it to start
            // screens or show dialogs.
            itemRoot.setOnClickListener(v -> item.action.perform(context));
        }
    }

}
