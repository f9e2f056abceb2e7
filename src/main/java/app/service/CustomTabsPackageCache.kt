/*
 * Process-wide singleton holding a fixed label and a mutable, nullable token.
 */
package app.service

object CustomTabsPackageCache {
    const val label = "a"
    var currentToken: String? = null
}
