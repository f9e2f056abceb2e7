/*
 * On click, shows a WarningBottomSheet titled with delete_watch_title, with the fragment as its
 * click listener. The sheet goes into the fragment's parent FragmentManager without a tag.
 */
package app.ui.menu

import android.view.View
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.streamnxt.plus.R

class DeleteWatchListener(private val fragment: WatchListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        WarningBottomSheet.newInstance(
            fragment.getString(R.string.delete_watch_title),
            onClickListener = fragment
        ).show(fragment.parentFragmentManager, null)
    }

}
