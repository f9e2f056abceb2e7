/*
 * Being an object, a single shared instance can be registered on any Play services task.
 */
package app.login.otp

import com.google.android.gms.tasks.OnFailureListener

/** Failures are ignored. */
object OtpFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
    }
}
