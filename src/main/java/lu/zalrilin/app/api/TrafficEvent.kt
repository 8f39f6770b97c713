/*
 * Holds one traffic item read from JSON and turns it into a single display category. Gson fills
 * the fields, matching the lowercase JSON strings to the internal type and subtype enums by their
 * serialized names. eventType then folds that pair into the public EventType, with UNKNOWN as the
 * fallback.
 */
package lu.zalrilin.app.api

import com.bugsnag.android.Bugsnag
import com.google.gson.annotations.SerializedName

data class TrafficEvent(
  val id: String? = null,
  val icon_url: String? = null,
  val txt: String? = null,
  val angle: String = "",
  val url: String? = null,
  private val type: TrafficTypeInternal = TrafficTypeInternal.TMC,
  private val subtype: TrafficSubtypeInternal? = TrafficSubtypeInternal.ATTENTION,
  val lng: Double = 0.0,
  val lat: Double = 0.0,
  val x: Int = 0,
) {

  /**
   * Gson matches each constant by its serialized name, not by its Kotlin name.
   */
  enum class TrafficTypeInternal {
    @SerializedName("tmc")
    TMC,

    @SerializedName("camera")
    CAMERA,

    @SerializedName("radar")
    RADAR
  }


  enum class TrafficSubtypeInternal {
    @SerializedName("accident")
    ACCIDENT,
    @SerializedName("trafic")
    TRAFFIC,
    @SerializedName("roadworks")
    ROADWORKS,
    @SerializedName("radar")
    RADAR,
    @SerializedName("attention")
    ATTENTION,
    @SerializedName("police")
    POLICE
  }

  enum class EventType {
    CAMERA, RADAR, TRAFFIC, ACCIDENT, ROADWORKS, ATTENTION, POLICE, UNKNOWN
  }

  // TMC events are classified by their subtype, all others by the type name.
  val eventType: EventType
    get() {
      // A TMC event with a null subtype reaches valueOf("TMC"), which matches no EventType and
      // throws; the catch below turns that into UNKNOWN.
      return try {
        when (type) {
          // CAMERA and RADAR exist in EventType under the same names, so "RADAR" maps directly to
          // EventType.RADAR.
          TrafficTypeInternal.CAMERA, TrafficTypeInternal.RADAR -> EventType.valueOf(type.toString().uppercase())
          else -> when (subtype) {
            TrafficSubtypeInternal.ACCIDENT -> EventType.ACCIDENT
            TrafficSubtypeInternal.TRAFFIC -> EventType.TRAFFIC
            TrafficSubtypeInternal.ROADWORKS -> EventType.ROADWORKS
            TrafficSubtypeInternal.RADAR -> EventType.RADAR
            TrafficSubtypeInternal.ATTENTION -> EventType.ATTENTION
            TrafficSubtypeInternal.POLICE -> EventType.POLICE
            else -> EventType.valueOf(type.toString().uppercase())
          }
        }
      } catch (e: Exception) {
        // Any exception goes to Bugsnag.notify, so the getter never throws and yields UNKNOWN instead.
        Bugsnag.notify(e)
        EventType.UNKNOWN
      }
    }
}
