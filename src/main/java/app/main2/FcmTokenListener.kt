/*
 * Receives the result of an FCM token request and passes a successful token to the activity's cast
 * manager. A failed task or a missing manager ends the call with no effect.
 */
package app.main2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class FcmTokenListener(private val activity: BaseMainActivity) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }
        val manager = activity.castManager ?: return
        // Hand the FCM token to the push provider
        val token = task.result.toString()
        manager.pushFcmRegistrationId(token, true)
    }
}
