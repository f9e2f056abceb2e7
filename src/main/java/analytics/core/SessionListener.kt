/*
 * Receives foreground notices and background notices with elapsed milliseconds.
 */
package analytics.core

interface SessionListener {
    fun onForeground()
    fun onBackground(sessionTimeMs: Long)
}
