package app.network.errors

/**
 * Holds single instance of default or user defined [ErrorRules]
 */
object ErrorRulesHolder {
    /**
     * Replacing rules swaps only errorDeserializer; errorPredicate stays on the ErrorRules
     * companion.
     */
    @JvmStatic
    var rules = ErrorRules()
}
