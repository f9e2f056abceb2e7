package app.feed

import androidx.lifecycle.LiveData
import com.api.model.FireContent
import com.google.firebase.database.Query

/**
 * Starts with an empty list, so value is never null. With a null query, onActive and onInactive do nothing.
 */
class FeedLiveData(val query: Query?) : LiveData<List<FireContent>>(emptyList()) {

    val listener = FeedSnapshotListener {
        setValue(it)
    }

    override fun onActive() {
        query?.addValueEventListener(listener)
    }

    override fun onInactive() {
        query?.removeEventListener(listener)
    }
}
