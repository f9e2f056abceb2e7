/*
 * Wraps the single-choice track item layout, whose root view is itself the CheckedTextView callers
 * need. Inflating funnels into bind, which throws a NullPointerException naming rootView for null
 * and casts, so any view that is not a CheckedTextView fails with ClassCastException.
 */
package com.melvebex.player.exo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melvebex.player.exo.R;

public final class MobTrackItemSingleChoiceBinding {

    private final CheckedTextView rootView;

    private MobTrackItemSingleChoiceBinding(CheckedTextView rootView) {
        this.rootView = rootView;
    }

    public static MobTrackItemSingleChoiceBinding bind(View view) {
        if (view != null) {
            return new MobTrackItemSingleChoiceBinding((CheckedTextView) view);
        }
        throw new NullPointerException("rootView");
    }

    public static MobTrackItemSingleChoiceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    public static MobTrackItemSingleChoiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The false flag keeps the inflater from attaching; the view is added to viewGroup only
        // when z is true, which then needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.mob_track_item_single_choice, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public CheckedTextView getRootView() {
        return this.rootView;
    }
}
