/*
 * Holds the inputs of one track-selection step: mapped track info, starting selector parameters, a
 * title, a weakly held context and a dismiss callback. It also keeps a map of
 * TrackSelectionOverride objects keyed by Int, which this class never fills.
 */
package app.player.download

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import java.lang.ref.WeakReference

class TrackSelectionState(
    context: WeakReference<Context>?,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,

    initialParameters: DefaultTrackSelector.Parameters,
    title: String?,
    listener: () -> Unit
) {

    internal val initialParameters: DefaultTrackSelector.Parameters
    internal val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo
    /**
     * Held weakly, so this state does not keep the context alive. Readers must handle both a null
     * reference and a cleared one.
     */
    internal val contextRef: WeakReference<Context>?
    internal val dismissListener: () -> Unit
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
     * Starts empty on every instance, and nothing in this class adds entries.
     */
    val trackOverridesByRenderer: HashMap<Int, TrackSelectionOverride> = HashMap()
}
