/*
 * Resolves the map icon for a traffic event by trying three sources in order: a bundled sign
 * resource, then an image already in the Universal Image Loader disk cache, and finally a
 * synchronous download. It returns null for a blank URL or a failed download.
 */
package lu.zalrilin.app.ui.traffic

import android.graphics.BitmapFactory

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import com.nostra13.universalimageloader.core.ImageLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import lu.zalrilin.app.api.TrafficEvent
import lu.zalrilin.app.helper.TrafficSign

suspend fun getMarkerImage(event: TrafficEvent): BitmapDescriptor? {
    if (event.icon_url.isNullOrBlank()) return null

    // A bundled icon matching the file name takes precedence
    val parts = event.icon_url.split("/").toTypedArray()
    if (parts.isNotEmpty()) {
        TrafficSign.fromFileName(parts.last())?.let {
            return BitmapDescriptorFactory.fromResource(it.iconRes)
        }
    }

    ImageLoader.getInstance().diskCache.get(event.icon_url)?.let {
        if (it.exists()) {
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(it.path))
        }
    }

    // Only the blocking download moves to the IO dispatcher; the cached-file decode above runs on
    // the caller's thread.
    return withContext(Dispatchers.IO) {
        ImageLoader.getInstance().loadImageSync(event.icon_url)
    }?.let {
        BitmapDescriptorFactory.fromBitmap(it)
    }
}
