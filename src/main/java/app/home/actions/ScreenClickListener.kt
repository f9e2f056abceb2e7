package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class ScreenClickListener constructor(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AppUtils.startCoroutine(getFragment().lifecycleScope, block = ContentTypeLoader(getFragment().getScreen()?.id, getFragment()))
    }

    private fun getFragment(): HomeFragment {
        return fragment
    }

}
