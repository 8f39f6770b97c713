/*
 * Animates a map ground overlay by growing its width linearly from 200 to 3000 while the animation
 * runs, leaving the height to follow the image's aspect ratio.
 */
package lu.zalrilin.app.helper

import android.view.animation.Animation
import android.view.animation.Transformation

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay

class GroundOverlayAnimation(groundOverlay: GroundOverlay, map: GoogleMap) : Animation() {

    private val overlay: GroundOverlay = groundOverlay
    private var endWidth = 3000
    private var startWidth = 200

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // At interpolatedTime 0.5 the width is 200 + 0.5 × 2800 = 1600 metres.
        overlay.setDimensions(startWidth + (interpolatedTime * (endWidth - startWidth)))
    }

}
