/*
 * Holds an arrow image and a suggestion text found inside a ConstraintLayout row. bind looks up
 * the arrow, then the text, and the first one missing stops the search and is named in a
 * NullPointerException. The root must be a ConstraintLayout, or the cast throws
 * ClassCastException.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.streamnxt.plus.R;

public final class IconLabelBinding {

    public final AppCompatImageView imageArrow;
    public final AppCompatTextView textSearchSuggestion;

    public IconLabelBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageView appCompatImageView,
            AppCompatTextView textView) {
        this.imageArrow = appCompatImageView;
        this.textSearchSuggestion = textView;
    }

    public static IconLabelBinding bind(View rootView) {
        // Updated before each lookup, so it names the view that failed when control leaves the
        // labeled block.
        int id;
        missingId:
        {
            id = R.id.imageArrow;
            AppCompatImageView imageArrow = rootView.findViewById(id);
            if (imageArrow == null) {
                break missingId;
            }
            id = R.id.textSearchSuggestion;
            AppCompatTextView textSearchSuggestion = rootView.findViewById(id);
            if (textSearchSuggestion == null) {
                break missingId;
            }
            return new IconLabelBinding((ConstraintLayout) rootView, imageArrow, textSearchSuggestion);
        }
        // Reached only through a break; the message carries the package:type/entry name of the id
        // held then.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
