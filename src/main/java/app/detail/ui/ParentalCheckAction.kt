/*
 * Decides whether a download may start under parental control: it works out a rating level, checks
 * the content's rating against the codes allowed for it, then either clicks the download view or
 * stores the content and signals onCheckedChange.
 */
package app.detail.ui

import app.ui.common.getRatingCodes
import com.api.model.content.Content
import com.melvebex.player.exo.ui.DownloadView
import java.util.Locale

internal class ParentalCheckAction(
    private val adapter: TrailerAdapter,
    private val content: Content,
    private val downloadView: DownloadView
) : (Boolean, Content) -> Unit {
    override fun invoke(lock: Boolean, contentData: Content) {
        var allowed = true
        adapter.apply {
            try {
                var ratingAllowed = false
                // The slug is the current profile's parental rating.
                val slug = firebaseContract.appDatabase.getCurrentProfile()?.pgrating
                // The level falls back to "ALL" when the profile has no rating, the parental flag
                // is off, or app config does not enable parental control.
                val pr = if ((slug == null || slug?.isNotEmpty() == false)
                    || !prefManager.checkParentalFlag
                ) "ALL" else {
                    val appConfig = prefManager.appConfig
                    val pc = appConfig?.featureEnabled
                    val isPCEnabled = pc?.isParentalControlEnabled == true
                    if (isPCEnabled) slug else "ALL"
                }
                var pgRating = content.pgRating
                // Content with no rating stays allowed.
                if (pgRating != null && pgRating.isNotEmpty()) {
                    // pr is never null here, since slug is non-null on the only branch that
                    // returns it.
                    val availRatings = getRatingCodes(pr!!)
                    ratingAllowed = availRatings != null && availRatings.contains(pgRating)
                    pgRating = pgRating.lowercase(Locale.ENGLISH)
                    // a rating of "all" is always playable
                    if (pgRating != "all") {
                        allowed = ratingAllowed
                    }
                }
            } catch (e: Exception) {
                // Any exception while checking blocks the download.
                allowed = false
            }
        }
        if (!allowed) {
            adapter.prefManager.setTempContent(contentData)
            adapter.onCheckedChange?.invoke(true)
        } else {
            downloadView.performClick()
        }
    }
}
