/*
 * On each click, launches a coroutine in the fragment's lifecycle scope that loads the content
 * type for the current screen's id, passing null when no screen is set.
 */
package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

internal class ScreenClickListener constructor(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        getFragment().lifecycleScope.launch { getFragment().loadContentType(getFragment().screen?.id) }
    }

    private fun getFragment(): HomeFragment {
        return fragment
    }

}
