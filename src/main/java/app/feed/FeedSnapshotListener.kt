/*
 * Turns a Firebase Realtime Database snapshot into one flat, newest-first list of FireContent and
 * passes it to the callback given at construction. The snapshot is read as a map of FireContent,
 * each item is followed by its episodes, and the whole list is then sorted by updatedat. An empty
 * or unreadable snapshot produces no callback.
 */
package app.feed

import com.api.model.FireContent
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import kotlin.comparisons.compareValues

class FeedSnapshotListener(val listener: (List<FireContent>) -> Unit) : ValueEventListener {

    private class ContentMapType : GenericTypeIndicator<Map<String, FireContent>>()

    override fun onDataChange(snapshot: DataSnapshot) {

        try {
            // With no value from getValue(), listener is not called.
            snapshot.value ?: return
            // The GenericTypeIndicator subclass lets Firebase deserialize the children as
            // Map<String, FireContent>. Only the values are kept, so the keys are dropped.
            val contents = snapshot.getValue(ContentMapType())?.values?.toList()

            // An empty map also skips the callback, so the receiver keeps whatever list it last
            // got.
            if (contents != null && contents.isNotEmpty()) {

                val list = arrayListOf<FireContent>()

                for (content in contents) {
                    val contentList = mutableListOf(content)
                    // Episodes are flattened one level deep only, and episodes nested inside an
                    // episode are not expanded.
                    content.episodes?.values?.let { contentList.addAll(it) }

                    list.addAll(contentList)
                }

                return listener(list.sortedWith(UpdatedAtComparator()))
            }

        } catch (e: Exception) {
            // Any failure during deserialization or sorting, including a failed cast in the
            // comparator, is logged here and the callback is skipped.
            Log.e("FeedSnapshotListener", "Could not read feed snapshot", e)
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }

    // Newest first by update time
    private class UpdatedAtComparator : Comparator<Any> {
        override fun compare(first: Any?, second: Any?): Int {
            first as FireContent
            second as FireContent
            // The arguments are swapped to sort in descending order, so updatedat 5, 9, 7 comes
            // out as 9, 7, 5. compareValues ranks null below any value, so items with a null
            // updatedat end up last.
            return compareValues(second.updatedat, first.updatedat)
        }
    }
}
