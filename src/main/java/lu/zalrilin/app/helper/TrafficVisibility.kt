/*
 * Decides whether a traffic event type is shown at a given zoom level, using four per-type
 * switches that are all on by default.
 */
package lu.zalrilin.app.helper

import lu.zalrilin.app.api.TrafficEvent

import java.io.Serializable

data class TrafficVisibility(val isRoadworks: Boolean = true,
                             val isAccident: Boolean = true,
                             val isRadar: Boolean = true,
                             val isTraffic: Boolean = true) : Serializable{

    fun visible(eventType: TrafficEvent.EventType, zoomLevel: Float) : Boolean {
        // The when has no else branch, so any new EventType entry must be handled here before this
        // compiles.
        return when(eventType) {
            // Cameras ignore every switch and show only above zoom 11.9, so 12 shows them and 11.5
            // hides them.
            TrafficEvent.EventType.CAMERA -> zoomLevel > 11.9
            TrafficEvent.EventType.RADAR -> isRadar
            TrafficEvent.EventType.TRAFFIC -> isTraffic
            TrafficEvent.EventType.ACCIDENT -> isAccident
            TrafficEvent.EventType.ROADWORKS -> isRoadworks
            TrafficEvent.EventType.ATTENTION,
            TrafficEvent.EventType.POLICE,
            TrafficEvent.EventType.UNKNOWN -> true
        }
    }
}
