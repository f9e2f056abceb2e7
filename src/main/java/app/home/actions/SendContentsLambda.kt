/*
 * Hands the continue-watching position and content list to the presenter's saveRecentContents.
 */
package app.home.actions

import com.api.model.FireContent
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal suspend fun sendContentsLambda(fragment: HomeFragment, continueWatchingPosition: Int, continueWatchingContent: MutableList<FireContent>) {
    fragment.presenter().saveRecentContents(continueWatchingPosition, continueWatchingContent)
}
