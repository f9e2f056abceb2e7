/*
 * Holds a LinearLayout root and its checked text view, both handed in by the caller through the
 * constructor.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public final class CheckableRowBinding {
    public final LinearLayout rootLayout;
    public final AppCompatCheckedTextView checkedLabel;

    public CheckableRowBinding(
            LinearLayout linearLayout,
            AppCompatCheckedTextView label) {
        this.rootLayout = linearLayout;
        this.checkedLabel = label;
    }
}
