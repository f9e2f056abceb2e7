/*
 * Inflates or binds the track selection dialog layout, a ScrollView holding a TrackSelectionView
 * with the id exo_track_selection_view. Both inflate paths end in bind, which looks the child up
 * once and stores it in a public field, so callers reach it without repeated lookups. getRoot and
 * getRootView return the same ScrollView.
 */
package com.melvebex.player.exo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.melvebex.player.exo.R;
import com.google.android.exoplayer2.ui.TrackSelectionView;

public final class MobTrackSelectionDialogBinding {

    private final ScrollView rootView;

    public final TrackSelectionView exoTrackSelectionView;

    private MobTrackSelectionDialogBinding(ScrollView rootView, TrackSelectionView exoTrackSelectionView) {
        this.rootView = rootView;
        this.exoTrackSelectionView = exoTrackSelectionView;
    }

    public static MobTrackSelectionDialogBinding bind(View view) {
        // The view passed in must be non-null; a null view fails here with a plain
        // NullPointerException before the message below is built.
        TrackSelectionView trackSelectionView = (TrackSelectionView) view.findViewById(R.id.exo_track_selection_view);
        if (trackSelectionView == null) {
            // The message carries the full resource name of the missing id, which makes a layout
            // without this child easy to trace.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.exo_track_selection_view)));
        } else {
            // The root itself must be a ScrollView, otherwise this cast throws ClassCastException.
            return new MobTrackSelectionDialogBinding((ScrollView) view, trackSelectionView);
        }
    }

    public static MobTrackSelectionDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    public static MobTrackSelectionDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated detached so the parent only contributes layout params; z true adds it by hand
        // and then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.mob_track_selection_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ScrollView getRootView() {
        return this.rootView;
    }
}
