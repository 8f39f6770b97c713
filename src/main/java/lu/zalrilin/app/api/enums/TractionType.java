/*
 * Traction types with an int code and a string code; lookup matches the string exactly, and the
 * rear code is "back", so "rear" gives null.
 */
package lu.zalrilin.app.api.enums;

public enum TractionType {
  FRONT(0, "front"),
  REAR(1, "back"),
  FOUR_BY_FOUR(2, "4x4");

  public final int sendValue;
  public final String receiveValue;

  TractionType(int sendValue, String receiveValue) {
    this.sendValue = sendValue;
    this.receiveValue = receiveValue;
  }

  public static TractionType getFromString(String value) {
    for (TractionType tracType : values()) {
      if (tracType.receiveValue.equals(value)) return tracType;
    }
    return null;
  }
}
