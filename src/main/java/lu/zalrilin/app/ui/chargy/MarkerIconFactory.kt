/*
 * Renders a map marker bitmap. createMarkerView builds a MarkerView tinted with the color resource
 * and labelled with the number, and createIcon has IconGenerator draw that view into a Bitmap.
 */
package lu.zalrilin.app.ui.chargy

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.ColorRes
import com.google.maps.android.ui.IconGenerator

class MarkerIconFactory(
    private val context: Context,
    @ColorRes
    private val color: Int,
    private val number: Int
) {
    private fun createMarkerView() : MarkerView {
        val markerView = MarkerView(context)
        markerView.setColor(color)
        markerView.setNumber(number.toString())
        return markerView
    }

    fun createIcon() : Bitmap {
        val iconGenerator = IconGenerator(context)
        iconGenerator.setContentView(createMarkerView())
        // Removes the generator's default background so that only the marker view is drawn.
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }
}
