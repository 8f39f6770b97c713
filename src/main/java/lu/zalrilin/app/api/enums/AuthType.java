/*
 * Maps each auth type to its exact, case-sensitive string; lookups of unknown strings or null
 * return null.
 */
package lu.zalrilin.app.api.enums;

public enum AuthType {
  FUSION("fusion"), LEGACY("legacy");
  public final String value;

  AuthType(String value) {
    this.value = value;
  }

  public static AuthType getFromString(String value) {
    for (AuthType authType : values()) {
      if (authType.value.equals(value)) {
        return authType;
      }
    }
    return null;
  }
}
