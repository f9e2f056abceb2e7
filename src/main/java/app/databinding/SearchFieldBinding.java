/*
 * Holds a ConstraintLayout root with a title text and an edit text, all passed in by the caller.
 * The TextInputLayout argument is accepted by the constructor but kept in no field.
 */
package app.databinding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

public final class SearchFieldBinding {

    public final ConstraintLayout rootView;
    public final AppCompatEditText inputField;
    public final TextView titleView;

    public SearchFieldBinding(
            ConstraintLayout constraintLayout,
            TextView textView,
            AppCompatEditText editText,
            TextInputLayout textInputLayout) {
        this.rootView = constraintLayout;
        this.titleView = textView;
        this.inputField = editText;
    }
}
