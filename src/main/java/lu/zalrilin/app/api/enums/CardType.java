/*
 * Pairs each card type with its API name and a mipmap image resource, and finds a type by that API
 * name.
 */
package lu.zalrilin.app.api.enums;

import lu.zalrilin.app.R;

public enum CardType {
  EUROPE("europe", R.mipmap.carte_europe),
  LUXEMBOURG("luxembourg", R.mipmap.carte_luxembourg),
  WORLD("monde", R.mipmap.carte_monde),
  BICYCLE("bike",R.mipmap.carte_bicycle);

  public final String apiName;
  public final int mipmapRes;

  CardType(String apiName, int mipmapRes) {
    this.apiName = apiName;
    this.mipmapRes = mipmapRes;
  }

  /**
   * Case-insensitive, so "MONDE" gives WORLD; no match or a null name gives null.
   */
  public static CardType getFromApiName(String name) {
    for (CardType type : values()) {
      if (type.apiName.equalsIgnoreCase(name)) {
        return type;
      }
    }
    return null;
  }
}
