/*
 * Reads a map of FireContent entries keyed by child name, runs clearWatchList on each entry and
 * writes all results back in one updateChildren call on the parent reference. An empty node is
 * skipped, and unlike the other listeners here, decoding errors are not caught.
 */
package app.content2

import com.api.model.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.util.LinkedHashMap

class WatchlistMapListener(
    private val repository: FireContentLoader,
    private val reference: DatabaseReference
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.value == null) {
            return
        }
        
        snapshot.getValue(WatchlistMapTypeIndicator())?.let { watchlistMap ->
            val watchListWithoutVideos = LinkedHashMap<String, Any>()
            watchlistMap.entries.forEach { entry ->
                watchListWithoutVideos[entry.key] = entry.value.clearWatchList().toMap()
            }
            reference.updateChildren(watchListWithoutVideos.toMap())
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class WatchlistMapTypeIndicator : GenericTypeIndicator<Map<String, FireContent>>()
}
