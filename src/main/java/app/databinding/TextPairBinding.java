/*
 * Wraps a layout whose root is a single AppCompatTextView and exposes it through two fields.
 * inflate inflates detached, optionally adds the view to the parent and calls bind. bind performs
 * no lookups, so it never reports a missing view. A root of another type throws ClassCastException
 * at the cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.streamnxt.plus.R;

public final class TextPairBinding {

    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;

    public TextPairBinding(
            AppCompatTextView textView1,
            AppCompatTextView textView2) {
        this.firstLabel = textView1;
        this.secondLabel = textView2;
    }

    /**
     * The layout is a single text view, so the root is firstLabel.
     */
    @NonNull
    public AppCompatTextView getRoot() {
        return firstLabel;
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so nothing is attached and addView is
        // never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root text view is both labels: it carries the text and takes the clicks.
     */
    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // Both casts apply to the same object, so firstLabel and secondLabel are identical
        // references.
        return new TextPairBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
    }
}
