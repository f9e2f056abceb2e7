/*
 * Lets the settings presenter give the screen a LiveData of the subscriber to observe.
 */
package app.injection.viewmodel.profile

import androidx.lifecycle.LiveData
import com.api.model.subscriber.Subscriber
import ui.mvp.View2

interface SettingsView : View2 {
    fun showSubscriber(subscriber: LiveData<Subscriber>)
}
