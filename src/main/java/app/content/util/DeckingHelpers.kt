package app.content.util

import java.util.Locale

/**
 * Whether the user types of a config screen or section call for a signed-in user (the value the
 * menus and sections keep as isRequiredLogin): true unless they admit everyone (ALL) or guests
 * (GUEST); an empty list asks for nothing, and a missing one gives null.
 */
fun hasAllowedUserType(userTypes: List<String>?): Boolean? =
    userTypes?.let { it.isNotEmpty() && !it.contains("ALL") && !it.contains("GUEST") }

/**
 * A title map keyed by language code, with the keys in lower case as the app's language codes
 * ("eng", "default") are.
 */
fun normalizeLanguageKeys(title: Map<String, String>): Map<String, String> =
    title.mapKeys { it.key.lowercase(Locale.ENGLISH) }
