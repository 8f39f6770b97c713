/*
 * Cache key for marker bitmaps; data-class equality compares number and color.
 */
package lu.zalrilin.app.ui.chargy

import androidx.annotation.ColorRes

public data class MarkerImageData(
    val number: Int,
    @ColorRes
    val color: Int
)
