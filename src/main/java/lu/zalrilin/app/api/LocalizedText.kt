/*
 * Maps JSON language keys to texts, rebuilds the JSON, and chooses the text for the current
 * locale.
 */
package lu.zalrilin.app.api

import com.google.gson.JsonObject
import lu.zalrilin.app.ACLApplication

class LocalizedText(
    jsonObject: JsonObject
) {
    val map: MutableMap<String, String> = mutableMapOf<String, String>()

    init {
        for (key in jsonObject.keySet()) {
            // Numbers and booleans are stored as their string form.
            map.put(key,jsonObject.getAsJsonPrimitive(key).asString)
        }

    }

    fun toJsonObject():JsonObject{
        val result= JsonObject()
        for (entry in map.entries) {
            result.addProperty(entry.key,entry.value)
        }
        return result
    }

    override fun toString(): String {
        val language = ACLApplication.getLocale().language
        // Tries the locale language, then "en", then the alphabetically first text; e.g.
        // {"fr":"Bonjour","de":"Hallo"} under "it" gives "Bonjour".
        return map.get(language)
            ?: map.get("en")
            ?: map.values.sorted().firstOrNull()
            ?: ""
    }
}
