/*
 * Republishes ContentListener's list as LiveData paired with seriesId, letting observers tell
 * instances apart; the database listener is attached only while observers are active.
 */
package app.content2

import androidx.lifecycle.LiveData
import com.api.model.FireContent
import com.google.firebase.database.DatabaseReference

class EpisodeListLiveData(private val seriesId: Int, private val reference: DatabaseReference?): LiveData<Pair<Int, List<FireContent>>>() {
    private val listener = ContentListener { setValue(Pair(seriesId, it)) }

    override fun onActive() {
        reference?.addValueEventListener(listener)
    }

    override fun onInactive() {
        reference?.removeEventListener(listener)
    }
}
