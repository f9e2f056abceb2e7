/*
 * Callbacks a downloads list raises for long-press, click and selection changes on an offline
 * item.
 */
package app.download.fragment

import com.melvebex.player.exo.offline.Offline

interface OfflineActionListener {
    fun onItemLongPress(offline: Offline)
    fun onItemClick(offline: Offline)
    fun onItemSelected(offline: Offline, selected: Boolean)
}
