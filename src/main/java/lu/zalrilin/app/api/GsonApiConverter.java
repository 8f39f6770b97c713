/*
 * Builds a Gson that reads and writes Date as yyyy-MM-dd text and maps LocalizedText to and from
 * JSON objects. Each getGson call creates a new builder and registers all four adapters.
 */
package lu.zalrilin.app.api;

import com.bugsnag.android.Bugsnag;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GsonApiConverter {
    private static final JsonDeserializer<Date> dateTypeDeserializer = (json, typeOfT, context) -> {
        try {
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between calls. Unparseable text is reported to Bugsnag and becomes null instead of
            // failing the whole parse.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(json.getAsString());
        } catch (ParseException e) {
            Bugsnag.notify(e);

            return null;
        }
    };
    private static final JsonSerializer<Date> dateTypeSerializer = (src, typeOfSrc, context) -> {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        // Only the date part is written; any time of day in src is dropped.
        return new JsonPrimitive(format.format(src));
    };

    private static final JsonDeserializer<LocalizedText> localizedTextDeserializer
            = (json, typeOfT, context) -> {
        // Any non-object value, such as a plain string, yields null.
        if (json.isJsonObject()) {
            return new LocalizedText(json.getAsJsonObject());
        } else {
            return null;
        }
    };
    private static final JsonSerializer<LocalizedText> localizedTextSerializer
            = (src, typeOfSrc, context) -> src.toJsonObject();

    public static Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, dateTypeDeserializer)
                .registerTypeAdapter(Date.class, dateTypeSerializer)
                .registerTypeAdapter(LocalizedText.class, localizedTextDeserializer)
                .registerTypeAdapter(LocalizedText.class, localizedTextSerializer)
                .create();
    }
}
