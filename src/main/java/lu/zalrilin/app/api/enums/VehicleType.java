/*
 * Vehicle types keyed by a string matched case-insensitively, so "BIKE" gives MOTORCYCLE;
 * unmatched or null strings give null.
 */
package lu.zalrilin.app.api.enums;

public enum VehicleType {
  CAR("car"),
  MOTORCYCLE("bike"),
  CAMPER("camper"),
  BICYCLE("bicycle");
  public final String value;

  VehicleType(String value) {
    this.value = value;
  }

  public static VehicleType getFromString(String value) {
    for (VehicleType vehicleType : values()) {
      if (vehicleType.value.equalsIgnoreCase(value)) return vehicleType;
    }
    return null;
  }
}
