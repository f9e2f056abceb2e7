package app.main2

import app.content.util.AppUtils

internal class ReloadSubscriberAction(private val navigationActivity: MainActivity2) :  () -> Unit {
    override fun invoke() {
        // This does the same steps as ReloadSubscriberFallbackAction: set the enabled flag, then
        // reload.
        AppUtils.setEnabledFlag(navigationActivity)
        navigationActivity.reloadSubscriber()
    }
}
