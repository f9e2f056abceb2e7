package app.setting.actions

import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that loads the first page of the subscriber's plans into the settings screen.
 */
fun ContentListAdapter(fragment: MobileSettingFragment): suspend CoroutineScope.() -> Unit = {
    initialSubscriptionLoader(fragment)
}
