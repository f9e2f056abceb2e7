/*
 * Defines what a browse screen must render for its presenter: subscriber data, profiles,
 * notification and count streams, loading and busy states, messages, errors and the start of
 * playback. It also acts as a ViewListener.
 */
package app.browse

import androidx.lifecycle.LiveData
import app.deeplink.ContentActionType
import app.deeplink.listener.ViewListener
import com.api.model.Stream
import com.api.model.config.Menu
import com.api.model.config.Screen
import com.api.model.content.Content
import com.api.model.deckingconfig.Screens
import com.api.model.notification.Notification
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.View2

interface BrowseView : View2, ViewListener {
    /**
     * The subscriber arrives as LiveData the view can observe, while menus, screens, groups and
     * the kids flag are plain nullable values.
     */
    fun showSubscriberData(
            subscriber: LiveData<Subscriber>, menus: List<Menu>?,
            screens: List<Screen>?, groups: List<Screens>?, kidsMode: Boolean?)

    fun showSubscriber(subscriber: Subscriber?)
    fun showProfiles(profiles: List<Profile>)
    fun showNotifications(notifications: LiveData<List<Notification>>)
    /**
     * Defaults to true, so a bare setLoading() call turns loading on.
     */
    fun setLoading(loading: Boolean = true)
    fun showCount(count: LiveData<Int>)
    fun showMessage(info: ApiError)
    fun setBusy(busy: Boolean)
    fun showError()
    fun onLogout()
    fun playContent(content: Content, stream: Stream, contentId: String, origin: ContentActionType)
}
