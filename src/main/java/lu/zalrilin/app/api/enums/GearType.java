/*
 * Gear types with an int code and a string code; getFromString matches the string exactly, so
 * "Automatique" yields null rather than AUTOMATIC.
 */
package lu.zalrilin.app.api.enums;

public enum GearType {
  MANUAL(0, "manuelle"),
  AUTOMATIC(1, "automatique");

  public final int sendValue;
  public final String receiveValue;

  GearType(int sendValue, String receiveValue) {
    this.sendValue = sendValue;
    this.receiveValue = receiveValue;
  }

  public static GearType getFromString(String value) {
    for (GearType gearType : values()) {
      if (gearType.receiveValue.equals(value)) return gearType;
    }
    return null;
  }
}
