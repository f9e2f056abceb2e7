/*
 * Handles backspace on the second PIN digit. Fields are looked up through the view captured at
 * construction, not through the view that received the key.
 */
package app.download.fragment;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvebex.vlive.android.R;

public final class PinSecondKeyListener implements View.OnKeyListener {
    public final View view;

    public PinSecondKeyListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        View view = this.view;
        // On backspace down: move back to the previous digit if this one is empty, else clear it
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            // The flag starts false, so a missing field or null text counts as non-empty and leads
            // to clearing the field rather than moving focus.
            boolean isEmpty = false;
            AppCompatEditText editText = (AppCompatEditText) view.findViewById(R.id.editTextPinSecond);
            if (editText != null) {
                Editable text = editText.getText();
                if (text != null) {
                    isEmpty = text.length() == 0;
                }
            }
            if (isEmpty) {
                ((AppCompatEditText) view.findViewById(R.id.editTextPinFirst)).requestFocus();
            } else {
                ((AppCompatEditText) view.findViewById(R.id.editTextPinSecond)).setText("");
            }
        }
        // Returning false leaves the event unconsumed, so the field's own key handling still runs.
        // For example, with "2" entered, one backspace clears the second field and keeps focus
        // there, and a second moves focus to the first digit.
        return false;
    }
}
