/*
 * Makes the same two calls as ReloadSubscriberAction: it sets the activity's enabled flag, then
 * refreshes subscriptions.
 */
package app.main2

import app.content.util.setEnabledFlag

internal class ReloadSubscriberFallbackAction(private val navigationActivity: BaseMainActivity) : () -> Unit {
    override fun invoke() {
        navigationActivity.setEnabledFlag()
        navigationActivity.refreshSubscriptions()
    }
}
