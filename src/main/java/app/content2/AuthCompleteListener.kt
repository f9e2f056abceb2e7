/*
 * When a Firebase sign-in task succeeds, hands the user's uid to the SubscriberSync callback's
 * saveSubscriberId; failed tasks produce no call.
 */
package app.content2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class AuthCompleteListener(private val callback: SubscriberSync): OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        when  {
            task.isSuccessful -> callback.saveSubscriberId(task.result!!.user?.uid!!)
        }
    }
}
