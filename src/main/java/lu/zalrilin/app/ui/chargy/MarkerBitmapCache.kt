/*
 * Keeps one BitmapDescriptor per marker number and color; getBitmap returns null on a miss, and
 * putBitmap replaces any earlier entry for the same key.
 */
package lu.zalrilin.app.ui.chargy

import com.google.android.gms.maps.model.BitmapDescriptor

class MarkerBitmapCache {
    private val bitmaps = mutableMapOf<MarkerImageData, BitmapDescriptor>()

    fun getBitmap(marker: MarkerImageData): BitmapDescriptor? {
        return bitmaps.get(marker)
    }

    fun putBitmap(marker: MarkerImageData, bitmap: BitmapDescriptor) {
        bitmaps.put(marker, bitmap)
    }
}
