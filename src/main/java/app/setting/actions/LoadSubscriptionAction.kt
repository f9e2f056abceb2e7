package app.setting.actions

import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action for loading subscription data for a given page.
 * 
 * Responsibilities:
 * - Loads subscription information asynchronously
 */
class LoadSubscriptionAction(
    private val fragment: MobileSettingFragment
) : (Any?, Int) -> Unit {

    /**
     * scene is ignored; only pageNo reaches subscriptionLoader. Loading runs on the IO dispatcher,
     * so the caller is never blocked.
     */
    override fun invoke(scene: Any?, pageNo: Int) {
        // Launch subscription loading coroutine
        CoroutineScope(Dispatchers.IO).launch {
            subscriptionLoader(fragment, pageNo)
        }
    }
}
