/*
 * No-argument callback that sends the stored item to the action handler's onItemClick.
 */
package app.download.list

import com.melvebex.player.exo.offline.Offline

class OfflineCallbackAction(val adapter: MyDownloadAdapter, val offlineContent: Offline) : Function0<Unit> { override fun invoke() { adapter.actionHandler?.onItemClick(offlineContent) } }
