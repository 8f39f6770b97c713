/*
 * Text field that shows a search icon at its start edge, loading the vector once and attaching it
 * again on each draw.
 */
package lu.zalrilin.app.single_views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.EditText
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import lu.zalrilin.app.R

class SearchFieldEditText constructor(context: Context, attrs: AttributeSet?) :
    EditText(context, attrs) {


    val icon = VectorDrawableCompat.create(context.resources, R.drawable.ic_search, context.theme)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are fixed at 60 by 60 pixels. If the vector fails to load, icon is null and
        // nothing is attached.
        icon?.setBounds(0, 0, 60, 60)
        setCompoundDrawables(icon, null, null, null)
    }

}
