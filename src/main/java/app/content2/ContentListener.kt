/*
 * Turns a Firebase snapshot of series into a list of in-progress items for a callback. A series
 * with episodes contributes only its most recently updated in-progress episode, tagged with the
 * series title; a series without episodes contributes itself when its own status is in progress.
 * The result is ordered newest first and passed to the lambda; an empty snapshot yields an empty
 * list.
 */
package app.content2

import com.api.model.FireContent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

internal class ContentListener(private val listener: (content: List<FireContent>) -> Unit): ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.value != null) {
            val seriesList: MutableList<FireContent> = mutableListOf()
            for (result in snapshot.children) {
                try {
                    // A null or unparseable child is skipped; the catch below swallows errors for
                    // that child only.
                    val content = result.getValue(FireContentTypeToken()) ?: continue
                    val size = result.child("episodes").childrenCount
                    if (size > 0) {
                        val episodes = content.episodes?.values?.map {
                            it.seriesName = content.title
                            it
                        }?.filter { it.status == "INPROGRESS" }?.toMutableList()?.sortedWith(UpdatedAtReverseComparator())
                        if (!episodes.isNullOrEmpty()) {
                            seriesList.add(episodes.first())
                        }
                    } else {
                        if (content.status == "INPROGRESS") {
                            seriesList.add(content)
                        }
                    }
                } catch (e: Exception) {}
            }
            if (seriesList.size > 1) {
                seriesList.sortWith(UpdatedAtComparator())
            }
            listener.invoke(seriesList)
        } else {
            listener.invoke(emptyList())
        }
    }

    override fun onCancelled(snapshot: DatabaseError) {}

    internal class UpdatedAtComparator: Comparator<FireContent> {
        override fun compare(o1: FireContent?, o2: FireContent?): Int {
            // Compares in reverse argument order, so larger updatedat comes first and nulls go
            // last: values 5 and 9 sort as 9, 5.
            return compareValues(o2?.updatedat, o1?.updatedat)
        }
    }

    internal class UpdatedAtReverseComparator: Comparator<FireContent> {
        override fun compare(o1: FireContent?, o2: FireContent?): Int {
            // Same descending order as UpdatedAtComparator.
            return compareValues(o2?.updatedat, o1?.updatedat)
        }
    }

    internal class FireContentTypeToken: GenericTypeIndicator<FireContent>()
}
