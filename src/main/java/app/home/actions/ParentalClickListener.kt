package app.home.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Launches a coroutine on the fragment's lifecycle scope when clicked.
 */
internal class ParentalClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The coroutine uses the fragment's lifecycle scope, so it is cancelled when the fragment
        // is destroyed.
        fragment.lifecycleScope.launch {
            ShowEpgCoroutine(fragment)()
        }
    }
}
