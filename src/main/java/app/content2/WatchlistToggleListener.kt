/*
 * Sets the watchlist flag for one content item at the given reference, then reports the flag to an
 * optional callback. A missing node gets a freshly built entry that replaces it. An existing entry
 * is decoded, refreshed from the content, given the flag and a new timestamp, and merged back.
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

class WatchlistToggleListener(
    private val content: Content,
    private val inWatchlist: Boolean,
    private val repository: FireContentLoader,
    private val reference: DatabaseReference,
    private val callback: ((Boolean) -> Unit)?
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        // If data does not exist, add the content with the given watchlist flag
        if (snapshot.value == null) {
            val fireContent = FireContentLoader.buildFireContent(
                content, inWatchlist = inWatchlist,
                displayLanguage = repository.prefManager.appLanguage.lowercase(Locale.getDefault()))
            
            reference.setValue(fireContent.toMap())
            // The callback receives the requested flag rather than a value read back, and it runs
            // as soon as the write is issued, without waiting for it to finish.
            callback?.invoke(inWatchlist)
            return
        }
        
        // If data exists, update the existing entry
        try {
            val firecontent = snapshot.getValue(WatchlistTypeIndicator())
            FireContentLoader.copyContentFields(repository, firecontent, content)
            firecontent?.let { firecontent ->
                firecontent.inwatchlist = inWatchlist
                firecontent.updatedat = SubscriberUtils.currentTime()
                reference.updateChildren(firecontent.toMap())
            }
            // This runs even when decoding yields null and nothing is written, but it is skipped
            // when an exception reaches the catch.
            callback?.invoke(inWatchlist)
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class WatchlistTypeIndicator : GenericTypeIndicator<FireContent>()
}
