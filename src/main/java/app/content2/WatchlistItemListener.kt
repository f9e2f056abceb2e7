/*
 * Takes an item off the watchlist by reading the stored entry, setting inwatchlist to false and
 * merging it back with updateChildren. Exceptions are swallowed.
 */
package app.content2

import com.api.model.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class WatchlistItemListener(
    private val reference: DatabaseReference
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        // No entry is created for a missing node, because there is nothing to remove.
        if (snapshot.value == null) {
            return
        }
        
        try {
            snapshot.getValue(WatchlistItemTypeIndicator())?.let { content ->
                content.inwatchlist = false
                reference.updateChildren(content.toMap())
            }
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class WatchlistItemTypeIndicator : GenericTypeIndicator<FireContent>()
}
