package app.details.actions

import androidx.lifecycle.lifecycleScope
import app.content.util.viewNotNull
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import f.a.b.f_2
import f.a.b.i_2
import kotlinx.coroutines.launch

class ResponseCallback(private val fragment: DetailsFragment) : f_2.b_2 {
    override fun a(requestKey: String?, response: i_2?) {
        // Drops the response when the view is gone, because viewLifecycleOwner throws without one.
        // The request key is passed on as the share file.
        if (fragment.view.viewNotNull()) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                ShareDetailsCoroutine(
                    response = response,
                    fragment = fragment,
                    shareFile = requestKey
                )()
            }
        }
    }
}
