/*
 * Clears the shared programme holder to null when run, so code reading that holder afterwards sees
 * no current programme.
 */
package app.player.ui

import app.cyneren.response.EpgResponse
import app.cyneren.response.Programme
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlin.jvm.internal.Ref

class ClearRefLambda(
    private val epgResponse: EpgResponse,
    private val currentChannelName: Ref.ObjectRef<Programme?>,
    private val activity: PlayerActivity
) {
    fun run() {
        currentChannelName.element = null
    }
}
