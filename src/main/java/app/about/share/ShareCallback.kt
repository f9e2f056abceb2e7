package app.about.share

import android.os.Handler
import androidx.lifecycle.lifecycleScope
import app.content.util.showToastMessage
import com.melvebex.vlive.android.ui.about.AboutFragment
import f.a.b.f_2
import f.a.b.i_2
import kotlinx.coroutines.launch

internal class ShareCallback(private val fragment: AboutFragment) : f_2.b_2 {

    /**
     * On success the share is posted 200 ms later on a Handler bound to this thread's looper; on
     * failure the error text is shown.
     */
    override fun a(uri: String?, error: i_2?) {
        if (error == null) {
            Handler().postDelayed(ShareRunnable(fragment, uri), 200L)
        } else {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                showToastMessage(
                    fragment.requireContext(),
                    error.a_4
                )
            }
        }
    }
}
