/*
 * Adds a conversion from an Android Location to a Maps LatLng with the same coordinates.
 */
package lu.zalrilin.app.helper

import android.location.Location

import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng() = LatLng(latitude, longitude)
