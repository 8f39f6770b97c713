/*
 * Shows a map marker as a pointer with a number, inflated from map_marker into this layout, where
 * the pointer and the number share one color.
 */
package lu.zalrilin.app.ui.chargy

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import lu.zalrilin.app.R
import lu.zalrilin.app.bindings.PointerMarkerBindingBase

class MarkerView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = DataBindingUtil.inflate<PointerMarkerBindingBase>(
        LayoutInflater.from(context),
        R.layout.map_marker,
        this,
        true
    )

    init {
        // Sizes the view to its content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setColor(@ColorRes color: Int) {
        // The resource id is first resolved to a color value; SRC_IN keeps the pointer's shape
        // from its alpha and fills it with that color.
        val colorInt = ContextCompat.getColor(context, color)
        binding.pointer.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
        binding.number.setTextColor(colorInt)
    }

    fun setNumber(number: String) {
        binding.number.text = number
    }
}
