package app.player.download

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import d.i.b.c.k1.d_2
import java.lang.ref.WeakReference

/**
 * Keeps the Context only weakly, so it may be cleared while this object is alive. Callers must
 * check contextRef.get().
 */
class TrackSelectionDialog2(
    context: WeakReference<Context>?,
    mappedTrackInfo: d_2.a,

    initialParameters: DefaultTrackSelector.Parameters,
    title: String?,
    listener: () -> Unit
) {

    private val initialParameters: DefaultTrackSelector.Parameters
    private val mappedTrackInfo: d_2.a
    private val contextRef: WeakReference<Context>?
    private val dismissListener: () -> Unit
    val title: String?

    companion object {

    }

    init {
        this.initialParameters = initialParameters
        this.title = title
        this.contextRef = context
        this.mappedTrackInfo = mappedTrackInfo
        this.dismissListener = listener
    }
    /**
     * Keyed by renderer index and empty at first. The init block never touches it.
     */
    val trackOverridesByRenderer: HashMap<Int, TrackSelectionOverride> = HashMap()
}
