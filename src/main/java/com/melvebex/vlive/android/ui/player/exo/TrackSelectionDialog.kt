/*
 * Builds a dialog of ExoPlayer track pickers from a snapshot of a DefaultTrackSelector's mapped
 * track info, and hands the user's picks back when it is dismissed. newInstance, or
 * Factory.create, which goes through it, fills the fields. onCreateView then adds one
 * TrackSelectionView per eligible renderer to a vertical layout and records each view in
 * trackViews. onDismiss passes the selector, its parameters, the mapped info and this dialog to
 * TrackSelectionDismissListener, and only then calls onCloseCallback. Without a selector or mapped
 * info, the dialog shows an empty layout and dismisses without that step.
 */
package com.melvebex.vlive.android.ui.player.exo

import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.player.trackselection.TrackSelectionDismissListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.melvebex.player.exo.databinding.MobTrackSelectionDialogBinding

/**
 * Lets the user pick the video, audio and text tracks of the playing stream. One
 * [TrackSelectionView] is shown per renderer of type 1, 2 or 3 that has tracks; on dismiss the
 * choices are applied to the track selector and [onCloseCallback] runs.
 */
class TrackSelectionDialog : DialogFragment() {

    /**
     * The track view of each shown renderer, keyed by renderer index.
     */
    val trackViews = SparseArray<TrackSelectionView>()

    /**
     * Invoked with true on every dismiss, after the dismiss listener has run; when it is null,
     * nothing is notified.
     */
    var onCloseCallback: ((Boolean) -> Unit)? = null

    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Read from the selector once, in newInstance. It is null when the selector had not mapped any
     * tracks yet, which leaves the dialog empty.
     */
    private var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    var videoFormat: Format? = null
    var audioFormat: Format? = null
    var trackHashMap: HashMap<Int, String>? = null
    var headers: Map<String, String>? = null
    var httpDataSourceFactory: HttpDataSource.Factory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        // Both early returns give an empty vertical layout, so the dialog still opens, with no
        // track views.
        val info = mappedTrackInfo ?: return layout
        val parameters = trackSelector?.parameters ?: return layout
        for (i in 0 until info.rendererCount) {
            val rendererType = info.getRendererType(i)
            if ((rendererType == C.TRACK_TYPE_AUDIO || rendererType == C.TRACK_TYPE_VIDEO || rendererType == C.TRACK_TYPE_TEXT) && info.getTrackGroups(i).length > 0) {
                val binding = MobTrackSelectionDialogBinding.inflate(inflater, layout, false)
                val trackView = binding.exoTrackSelectionView
                // Only text renderers get the disable option.
                trackView.setShowDisableOption(rendererType == C.TRACK_TYPE_TEXT)
                // With adaptive selection off, each view lets at most one track per group be
                // picked.
                trackView.setAllowAdaptiveSelections(false)
                // This is the override currently set for this renderer's track groups, or null. It
                // becomes a list of zero or one items, so the view opens showing the current
                // choice and whether the renderer is disabled.
                val overrides = parameters.getSelectionOverride(i, info.getTrackGroups(i))
                trackView.init(
                    info, i, parameters.getRendererDisabled(i),
                    if (overrides == null) emptyList() else listOf(overrides), null, null
                )
                // Keyed by renderer index i, so a renderer skipped above has no entry.
                trackViews.put(i, trackView)
                layout.addView(binding.root)
            }
        }
        return layout
    }

    override fun onDismiss(dialog: DialogInterface) {
        val selector = trackSelector
        val info = mappedTrackInfo
        if (selector != null && info != null) {
            // Runs before super.onDismiss, so the dialog it is given still holds its track views
            // in trackViews.
            TrackSelectionDismissListener(selector.parameters, info, this, selector).onDismiss(dialog)
        }
        super.onDismiss(dialog)
        onCloseCallback?.invoke(true)
    }

    object Factory {
        fun create(
            trackSelector: DefaultTrackSelector,
            videoFormat: Format?,
            audioFormat: Format?,
            trackHashMap: HashMap<Int, String>?,
            headers: Map<String, String>?
        ): TrackSelectionDialog {
            // Passes no HttpDataSource.Factory. The headers are set afterwards, since newInstance
            // has no parameter for them.
            val dialog = newInstance(trackSelector, videoFormat, audioFormat, trackHashMap, null)
            dialog.headers = headers
            return dialog
        }
    }

    companion object {
        fun newInstance(
            selector: DefaultTrackSelector,
            videoFormat: Format?,
            audioFormat: Format?,
            trackHashMap: HashMap<Int, String>?,
            httpDataSourceFactory: HttpDataSource.Factory?
        ): TrackSelectionDialog {
            val dialog = TrackSelectionDialog()
            dialog.trackSelector = selector
            // Tracks mapped after this call are not reflected in the dialog.
            dialog.mappedTrackInfo = selector.currentMappedTrackInfo
            dialog.videoFormat = videoFormat
            dialog.audioFormat = audioFormat
            dialog.trackHashMap = trackHashMap
            dialog.httpDataSourceFactory = httpDataSourceFactory
            return dialog
        }
    }
}
