package app.player.queue

import com.api.model.content.Content

/**
 * Result of loading a list of contents: the list, or nothing.
 */
sealed class ContentListResult {
    /**
     * Holds the loaded contents of a successful load.
     */
    data class Success(val list: List<Content>) : ContentListResult()
    /**
     * Used when there are no contents to show.
     */
    object Empty : ContentListResult()
}
