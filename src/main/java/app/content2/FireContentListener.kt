/*
 * Decodes each delivered snapshot into a FireContent through a GenericTypeIndicator and passes it
 * to the callback, dropping any exception and ignoring cancellation.
 */
package app.content2

import com.api.model.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class FireContentListener(
    private val callback: (FireContent) -> Unit
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            // An absent node decodes to null, which fails the callback's non-null parameter check
            // and lands in the catch, so the callback is skipped.
            callback(snapshot.getValue(FireContentTypeIndicator()))
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class FireContentTypeIndicator : GenericTypeIndicator<FireContent>()
}
