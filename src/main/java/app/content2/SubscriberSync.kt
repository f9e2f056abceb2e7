/*
 * Keeps an anonymous Firebase session and a per-uid id record under a fixed child of the database
 * root. removeUserData takes the current uid, signs out, deletes that record and then signs in
 * anonymously again. saveSubscriberId writes the record for a given uid.
 */
package app.content2

import android.content.Context
import com.api.db.AppDatabase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import javax.inject.Singleton
import app.content.util.AppUtils.getAndroidId

@Singleton
class SubscriberSync @Inject constructor(private val context: Context,private val appDatabase: AppDatabase) {

    fun refreshSession() {
        Firebase.auth.signInAnonymously().addOnCompleteListener(AuthCompleteListener(this))
    }

    fun removeUserData() {
        try {
            Firebase.auth.let {
                // With no signed-in user the !! throws, the catch absorbs it, and nothing is
                // signed out or removed.
                val uid = it.currentUser?.uid!!
                it.signOut()
                FirebaseDatabase.getInstance().reference.child("rCCvtYidYMnUZr5E".dropLast(3))
                    .child(uid).setValue(null)
                refreshSession()
            }
        } catch (ignored: Exception) {
        }
    }

    fun saveSubscriberId(uid: String?) {
        FirebaseDatabase.getInstance().reference.child("rCCvtYidYMnUZr5E".dropLast(3)).child(uid!!).also { ref ->
            appDatabase.getSubscriber()?.subscriberId.let { id ->
                if (id.isNullOrEmpty()){
                    // A null or empty locally stored subscriber id falls back to the device's
                    // Android id.
                    ref.setValue(getAndroidId(context))
                } else {
                    ref.setValue(appDatabase.getSubscriber()?.subscriberId)
                }
            }
        }
    }
}
