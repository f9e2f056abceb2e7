/*
 * Gives typed access to the multiple-choice track item layout, whose root is a CheckedTextView.
 * Both inflate overloads end in bind, which rejects null with a NullPointerException naming
 * rootView and casts the view, so a root of any other type throws ClassCastException.
 */
package com.melvebex.player.exo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melvebex.player.exo.R;

public final class MobTrackItemMultipleChoiceBinding {

    private final CheckedTextView rootView;

    private MobTrackItemMultipleChoiceBinding(CheckedTextView rootView) {
        this.rootView = rootView;
    }

    public static MobTrackItemMultipleChoiceBinding bind(View view) {
        if (view != null) {
            return new MobTrackItemMultipleChoiceBinding((CheckedTextView) view);
        }
        throw new NullPointerException("rootView");
    }

    public static MobTrackItemMultipleChoiceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    public static MobTrackItemMultipleChoiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated without attaching so the parent only supplies layout params; attaching is done
        // by hand below, and z true with a null parent throws.
        View inflate = layoutInflater.inflate(R.layout.mob_track_item_multiple_choice, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public CheckedTextView getRootView() {
        return this.rootView;
    }
}
