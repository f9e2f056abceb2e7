package app.main2

import app.deeplink.action.ContentFilter
import app.content.util.i_2

class CastSessionLauncher(
    private val owner: MainActivity2
) {
    suspend fun start() {
        // Both callbacks run the same steps, so a pending cast play starts whether the session
        // check succeeds or fails.
        owner.presenter.checkSession(
            null, true,
            {
                i_2.f1(owner, false, 1, null)

                if (owner.pendingAction == ContentFilter.ACTION_PLAY_CHROME_CAST) {
                    owner.playOnChromecast(owner.pendingContent?.objectid, false)
                    // tabPosition advances only when a pending cast play was started.
                    owner.tabPosition++
                }
            },
            {
                i_2.f1(owner, false, 1, null)

                if (owner.pendingAction == ContentFilter.ACTION_PLAY_CHROME_CAST) {
                    owner.playOnChromecast(owner.pendingContent?.objectid, false)
                    owner.tabPosition++
                }
            }
        )
    }
}
