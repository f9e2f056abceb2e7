/*
 * Receives the row gestures reported by the watch list adapter's click listeners.
 */
package app.watchlist.adapter

import com.api.model.FireContent

interface SelectionCallback {
    fun onItemLongPress(content: FireContent)
    fun onItemToggled(content: FireContent, isSelected: Boolean)
    fun onItemClicked(content: FireContent)
}
