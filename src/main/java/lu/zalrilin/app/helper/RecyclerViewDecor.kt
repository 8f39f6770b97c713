/*
 * Adds a divider between the items of a vertical RecyclerView, drawn with a given drawable
 * resource.
 */
package lu.zalrilin.app.helper

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addDivider(drawableId: Int) {
    val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the resource resolves to no drawable, no decoration is added at all.
    ContextCompat.getDrawable(context, drawableId)?.let {
        itemDecorator.setDrawable(it)
        addItemDecoration(itemDecorator)
    }
}
