package app.network.parsing

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements [JsonDeserializer] working with [Date] type
 */
class DateDeserializer(
    private val dateFormats: Array<String> = DEFAULT_FORMATS
) : JsonDeserializer<Any?> {
    /**
     * A json deserializer for Date objects, trying each of [dateFormats] in turn.
     * Returns null when none of them matches.
     */
    override fun deserialize(jsonElement: JsonElement, typeOF: Type, context: JsonDeserializationContext): Any? {
        // Stays null when no format matches, so unparseable strings become null dates.
        var result: Any? = null

        // Order matters: parse accepts a matching prefix, so "yyyy-MM-dd" placed first would drop
        // the time. A date-only string fails the first two patterns.
        for (format in dateFormats) {
            try {
                // A new formatter on each attempt, since SimpleDateFormat is not thread-safe.
                // Locale.US keeps parsing independent of the device locale.
                result = SimpleDateFormat(format, Locale.US)
                    .parse(jsonElement.asString)
                break
            } catch (ignored: ParseException) {
                //Do nothing
            }
        }

        return result
    }

    companion object {
        private val DEFAULT_FORMATS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
        )
    }
}
