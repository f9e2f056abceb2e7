/*
 * Exposes one FireContent node as LiveData, starting from null. The listener is attached while the
 * LiveData has active observers and removed when it loses them; the same listener instance is kept
 * in a field so removal matches the earlier registration. Each change parses the node and, when
 * sortEpisodes is true, reorders its episodes newest first before publishing.
 */
package app.content2

import androidx.lifecycle.LiveData
import com.api.model.FireContent
import app.content.util.AppUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.util.Comparator

class ContentLiveData(private val reference: DatabaseReference?, sortEpisodes: Boolean?): LiveData<FireContent>(null) {
    private val listener = ContentValueListener(sortEpisodes, this)
    override fun onActive() {
        reference?.addValueEventListener(listener)
    }

    override fun onInactive() {
        reference?.removeEventListener(listener)
    }

    class ContentValueListener(private val sortEpisodes: Boolean?, private val owner: ContentLiveData): ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // If parsing or sorting throws, nothing is set and the previous value stays.
            try {
                if (snapshot.value != null) {
                    val content = snapshot.getValue(ContentSnapshotTypeToken())
                    if (sortEpisodes == true && AppUtils.isNotNull(content?.episodes)) {
                        // The map becomes a pair list, is sorted by updatedat descending with
                        // nulls last, and toMap rebuilds it in that order, since the stdlib keeps
                        // insertion order.
                        content?.episodes = content?.episodes?.toList()?.sortedWith(EpisodesByUpdatedAtComparator())?.toMap()
                    }
                    owner.setValue(content)
                } else {
                    // Null is emitted when the snapshot value is null.
                    owner.setValue(null)
                }
            } catch (e: Exception) {}
        }

        override fun onCancelled(e: DatabaseError) {}

        internal class ContentSnapshotTypeToken: GenericTypeIndicator<FireContent>()

        internal class EpisodesByUpdatedAtComparator: Comparator<Pair<String?, FireContent?>> {
            override fun compare(o1: Pair<String?, FireContent?>, o2: Pair<String?, FireContent?>): Int {
                return compareValues(o2.second?.updatedat, o1.second?.updatedat)
            }
        }
    }
}
