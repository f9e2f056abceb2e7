package app.network.errors

import app.network.parsing.ApiErrorDeserializer
import app.network.parsing.GsonApiErrorDeserializer
import com.google.gson.JsonObject

/**
 * Stores all default implementations of the rules, user can override all or some of the
 * members in the [ErrorRules]
 */
data class ErrorRules(
    /**
     * The deserializer used to deserialize the error payload. This deserializer should not
     * return null, otherwise might be some problems
     *
     */
    var errorDeserializer: ApiErrorDeserializer = GsonApiErrorDeserializer()
) {

    /**
     * errorPredicate sits on the companion, so one predicate is shared by every ErrorRules
     * instance; ResponseDeserializer reads it here directly, not through ErrorRulesHolder.rules.
     */
    companion object {

        /**
         * The predicate used to decide whether the JSON object is representation of error,
         * by default an object holding `error` or `errorcode` together with `reason` is one
         */
        @JvmStatic
        var errorPredicate: (JsonObject) -> Boolean = {
            (it.has("error") || it.has("errorcode"))
                && it.has("reason")
        }
    }
}
