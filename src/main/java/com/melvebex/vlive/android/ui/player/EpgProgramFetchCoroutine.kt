/*
 * Fetches one day of programs for the content's EPG channel. ref.element is used as the date
 * prefix of both the start and end timestamps. Results go to ProgramListHandler, and errors are
 * dropped by EmptyResultCallback.
 */
package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content
import kotlin.jvm.internal.Ref
import app.content.util.isNotNull

class EpgProgramFetchCoroutine(
    private val content: Content?,
    private val activity: PlayerActivity,
    private val ref: Ref.ObjectRef<String>
) {
    suspend fun fetchPrograms() {
        // Holds at most one entry, the content's idepgchannel.
        val channelList: MutableList<String> = ArrayList()
        if (content.isNotNull()) {
            content?.idepgchannel?.run {
                channelList.add(this)
            }
        }
        // The fetch still runs when the content is null, with an empty channel list.
        if (content != null && content.idepgchannel != null) {
            // Both bounds use the same day string, so the range runs from 00:00:00 to 23:59:59 of
            // that day.
            activity.presenter.fetchContentByIds(
                "${ref.element} 00:00:00",
                "${ref.element} 23:59:59",
                channelList,
                ProgramListHandler(activity),
                EmptyResultCallback
            )
        }
    }
}
