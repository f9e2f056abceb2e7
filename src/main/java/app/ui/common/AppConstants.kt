/*
 * Holds one app-wide boolean flag, isEnabled, fixed at true.
 */
package app.ui.common

object AppConstants {
    val isEnabled = true
}
