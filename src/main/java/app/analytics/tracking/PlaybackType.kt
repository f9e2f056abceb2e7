/*
 * Playback modes passed to the progress and statistics tracking events.
 */
package app.analytics.tracking

enum class PlaybackType {
    OFFLINE,
    STREAMING,
    CHROME_CAST,
}
