/*
 * Records a like status for one content item at the given reference and reports the change to the
 * loader. When the node is absent it writes a fresh entry built from the content and reports
 * "NONE" as the previous status. Otherwise it refreshes fields from the content, passes the old
 * and new statuses to updateLikeStatus, and then writes the new status back.
 */
package app.content2

import com.api.model.FireContent
import com.api.model.content.Content
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.util.Locale

class LikeListener(
    private val content: Content,
    private val likeStatus: String,
    private val repository: FireContentLoader,
    private val reference: DatabaseReference
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.value == null) {
            val fireContent = FireContentLoader.buildFireContent(
                content, likeStatus = likeStatus,
                displayLanguage = repository.prefManager.appLanguage.lowercase(Locale.getDefault()))
            
            // setValue replaces the whole node, whereas the existing-entry path uses
            // updateChildren and leaves children missing from the map in place.
            reference.setValue(fireContent.toMap())
            repository.updateLikeStatus(content.objectid, likeStatus, "NONE")
            return
        }
        
        try {
            val firecontent = snapshot.getValue(LikeTypeIndicator())
            FireContentLoader.copyContentFields(repository, firecontent, content)
            // A stored entry with no likestatus counts as "NONE", so a null stored status and a
            // new "LIKE" are reported as ("LIKE", "NONE").
            firecontent?.let { firecontent ->
                (firecontent.likestatus ?: "NONE").let { previousLikeStatus ->
                    repository.updateLikeStatus(content.objectid, likeStatus, previousLikeStatus)
                }
                firecontent.likestatus = likeStatus
                reference.updateChildren(firecontent.toMap())
            }
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class LikeTypeIndicator : GenericTypeIndicator<FireContent>()
}
