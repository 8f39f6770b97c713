/*
 * Exposes libphonenumber's map from calling codes to region codes through one static getter.
 */
package lu.zalrilin.app.helper;

import com.google.i18n.phonenumbers.CountryCodeToRegionCodeMap;

import java.util.List;
import java.util.Map;

/**
 * The region codes of each country calling code (352 to ["LU"]), main region first, from
 * libphonenumber's metadata.
 */
public final class CountryCodes {
    /**
     * Passes the library's map through without filtering it.
     */
    public static Map<Integer, List<String>> getCodes() {
        return CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap();
    }
}
