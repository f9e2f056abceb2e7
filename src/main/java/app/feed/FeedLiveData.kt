package app.feed

import androidx.lifecycle.LiveData
import com.api.model.FireContent
import d.i.d.q.g

/**
 * Starts with an empty list, so value is never null. With a null query, h and i do nothing.
 */
class FeedLiveData(val query: g?) : LiveData<List<FireContent>>(emptyList()) {

    val listener = FeedSnapshotListener {
        l(it)
    }

    override fun h() {
        query?.c(listener)
    }

    override fun i() {
        query?.e(listener)
    }
}
