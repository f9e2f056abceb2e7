/*
 * Starts Chromecast playback once the presenter's availability check finishes. It passes two
 * callbacks that do the same work, so the outcome of the check does not change what happens next.
 */
package app.main2

import app.deeplink.filter.ContentFilter

class CastSessionLauncher(
    private val owner: BaseMainActivity
) {
    suspend fun start() {
        owner.presenter.checkAvailability(
            null, true,
            {
                // Progress is hidden before the pending-action check, so it clears even when
                // nothing is cast.
                owner.hideProgress(false)

                // Only a pending ACTION_PLAY_CHROME_CAST leads to casting and advancing
                // tabPosition. A null pendingContent still sends a null object id.
                if (owner.pendingAction == ContentFilter.ACTION_PLAY_CHROME_CAST) {
                    owner.playOnChromeCast(owner.pendingContent?.objectid, false)
                    owner.tabPosition++
                }
            },
            {
                owner.hideProgress(false)

                if (owner.pendingAction == ContentFilter.ACTION_PLAY_CHROME_CAST) {
                    owner.playOnChromeCast(owner.pendingContent?.objectid, false)
                    owner.tabPosition++
                }
            }
        )
    }
}
