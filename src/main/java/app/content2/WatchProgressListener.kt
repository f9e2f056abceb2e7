/*
 * Saves watch progress for one content item at the given reference. With no stored node it builds
 * a fresh entry from the content, duration, status and lowercased app language, and that entry
 * replaces the node. Otherwise it decodes the entry, refreshes the content fields, sets the
 * duration, status, timestamp, next episode and language, and merges them back with
 * updateChildren. Exceptions on the update path are swallowed.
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
import app.common.util.SubscriberUtils
import app.content.util.isNotNull

class WatchProgressListener(
    private val content: Content,
    private val watchedDuration: Long,
    private val status: String,
    private val repository: FireContentLoader,
    private val nextEpisodeId: String?,
    private val reference: DatabaseReference
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        // The new-entry path sits outside the try, so an exception from building or writing the
        // entry is not caught here.
        if (snapshot.value == null) {
            val fireContent = FireContentLoader.buildFireContent(
                content, watchedDuration = watchedDuration,
                status = status, displayLanguage = repository.prefManager.appLanguage.lowercase(Locale.getDefault()))
            
            // On this path nextEpisodeId is stored only when isNotNull accepts it.
            if (nextEpisodeId.isNotNull()) {
                fireContent.nextepisodeid = nextEpisodeId
            }
            
            reference.setValue(fireContent.toMap())
            return
        }
        
        try {
            val firecontent = snapshot.getValue(ContentTypeIndicator())
            FireContentLoader.copyContentFields(repository, firecontent, content)
            // A "COMPLETED" status clears watchedduration to null, and any other status stores the
            // passed duration; for example, "PAUSED" with 1200 stores 1200.
            firecontent?.let { firecontent ->
                if (status == "COMPLETED") firecontent.watchedduration = null
                else firecontent.watchedduration = watchedDuration
                firecontent.status = status
                firecontent.updatedat = SubscriberUtils.currentTime()
                // Unlike the new-entry path, nextEpisodeId is written here without the isNotNull
                // check.
                firecontent.nextepisodeid = nextEpisodeId
                firecontent.displaylanguage = repository.prefManager.appLanguage.lowercase(Locale.getDefault())
                reference.updateChildren(firecontent.toMap())
            }
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class ContentTypeIndicator : GenericTypeIndicator<FireContent>()
}
