/*
 * Applies the choices made in a TrackSelectionDialog to the DefaultTrackSelector when the dialog
 * closes. For each audio, video or text renderer, it rebuilds the disabled flag and the override
 * from the dialog's per-renderer track views. It starts from the parameters captured at
 * construction.
 */
package app.player.trackselection

import android.content.DialogInterface
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.vlive.android.ui.player.exo.TrackSelectionDialog
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

class TrackSelectionDismissListener(private val mParameters: DefaultTrackSelector.Parameters, private val mMappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
                                    private val trackSelectionDialog: TrackSelectionDialog, private val mTrackSelector: DefaultTrackSelector
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        // Starting from the stored mParameters means any selector changes made after construction
        // are replaced by these values on dismissal.
        val builder = mParameters.buildUpon()
        for (i in 0 until mMappedTrackInfo.rendererCount) {
            val rendererType = mMappedTrackInfo.getRendererType(i)
            if (rendererType == C.TRACK_TYPE_AUDIO || rendererType == C.TRACK_TYPE_VIDEO || rendererType == C.TRACK_TYPE_TEXT) {
                // Clear the selection override for the type.
                builder.clearSelectionOverrides(i)
                // Set the disabled status for the type.
                builder.setRendererDisabled(i, trackSelectionDialog.trackViews[i]?.isDisabled?: false)

                // Try to set the selection override and ignore if there are no tracks available.
                val overrides: List<DefaultTrackSelector.SelectionOverride> =
                        trackSelectionDialog.trackViews[i]?.overrides?: emptyList()
                // Only the first override is applied, and with none the renderer is left with its
                // override cleared.
                if (overrides.isNotEmpty())
                    builder.setSelectionOverride(i, mMappedTrackInfo.getTrackGroups(i), overrides[0])
            }
        }
        // Apply the selection.
        mTrackSelector.setParameters(builder.build())
    }
}
