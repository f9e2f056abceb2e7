/*
 * Refreshes the watchlist toggle after a 200 ms wait. When content.inwatchlist is true it puts the
 * remove icon in the top drawable slot and marks the view checked. Otherwise it shows the playlist
 * icon and unchecks it. The view is looked up again before each change.
 */
package app.details.actions

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.api.model.FireContent
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlinx.coroutines.delay

class WatchlistIconUpdater(private val fragment: DetailsFragment, private val content: FireContent) {
    suspend operator fun invoke() {
        // Suspends without blocking the thread; the view is looked up only after the wait, so a
        // view destroyed meanwhile is caught by the check below.
        delay(200L)
        // With no view or no textWatchlist child, nothing changes.
        if ((fragment.view?.findViewById<View>(R.id.textWatchlist) as AppCompatCheckedTextView?) != null) {
            // inwatchlist is nullable; null is treated like false and gives the playlist icon,
            // unchecked.
            if (content.inwatchlist == true) {
                (fragment.view?.findViewById<View>(R.id.textWatchlist) as AppCompatCheckedTextView?)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(fragment.requireContext(), com.streamnxt.plus.R.drawable.ic_remove),
                    null,
                    null
                )
                (fragment.view?.findViewById<View>(R.id.textWatchlist) as AppCompatCheckedTextView?)?.isChecked = true
            } else {
                (fragment.view?.findViewById<View>(R.id.textWatchlist) as AppCompatCheckedTextView?)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(fragment.requireContext(), com.streamnxt.plus.R.drawable.ic_playlist),
                    null,
                    null
                )
                (fragment.view?.findViewById<View>(R.id.textWatchlist) as AppCompatCheckedTextView?)?.isChecked = false
            }
        }
    }
}
