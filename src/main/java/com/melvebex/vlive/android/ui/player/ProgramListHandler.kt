/*
 * Stores a received EPG response as the activity's data source, then refreshes the live channel
 * info.
 */
package com.melvebex.vlive.android.ui.player

import app.cyneren.response.EpgResponse

class ProgramListHandler(private val activity: PlayerActivity) : Function1<EpgResponse, Unit> {
    override fun invoke(response: EpgResponse) {
        activity.dataSource = response
        activity.updateLiveChannelInfo()
    }
}
