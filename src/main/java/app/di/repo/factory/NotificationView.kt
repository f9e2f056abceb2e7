/*
 * Callbacks the presenter drives: init after attach, then showNotifications with LiveData.
 */
package app.di.repo.factory

import androidx.lifecycle.LiveData
import com.api.model.notification.Notification
import ui.mvp.View2

interface NotificationView : View2 {
    fun init()
    fun showNotifications(notifications: LiveData<List<Notification>>)
}
