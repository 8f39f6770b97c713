/*
 * Holds two codes per engine type, an int and a string; lookup goes by the string only and is
 * case-sensitive, so "Diesel" or null gives null.
 */
package lu.zalrilin.app.api.enums;

public enum EngineType {
  DIESEL(0, "diesel"),
  GASOLINE(1, "essence"),
  ELECTRIC(2, "electrique"),
  HYBRID(3, "hybride");

  public final int sendValue;
  public final String receiveValue;

  EngineType(int sendValue, String receiveValue) {
    this.sendValue = sendValue;
    this.receiveValue = receiveValue;
  }

  public static EngineType getFromString(String value) {
    for (EngineType engineType : values()) {
      if (engineType.receiveValue.equals(value)) return engineType;
    }
    return null;
  }
}
