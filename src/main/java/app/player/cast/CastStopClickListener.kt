/*
 * Ends Chromecast playback when clicked. The session manager is only read when the hosting
 * activity is a MainActivity, and remote playback is stopped before the session itself is ended.
 */
package app.player.cast

import android.view.View
import com.google.android.gms.cast.framework.CastSession
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.player.cast.CustomCastMiniFragment

/**
 * Stops the current Chromecast session
 */
class CastStopClickListener(
    private val fragment: CustomCastMiniFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val sessionManager = if (fragment.requireActivity() is MainActivity) {
            fragment.requireActivity().run { this as? MainActivity }?.sessionManager
        } else {
            null
        }
        val castSession: CastSession? = sessionManager?.currentCastSession
        castSession?.remoteMediaClient?.stop()

        // Passing true also asks the Cast framework to stop casting on the receiver. With any
        // other host activity, both calls are skipped.
        sessionManager?.endCurrentSession(true)
    }
}
