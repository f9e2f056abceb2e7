/*
 * Handles backspace in the second PIN field, looked up by id under rootView. A first backspace
 * empties that field, and a second, on the now empty field, hands focus to the first field.
 * Returning false leaves the key event unconsumed, so the field's own key handling still runs.
 */
package app.home.actions;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvebex.vlive.android.R;
import com.melvebex.vlive.android.ui.main.home.HomeFragment;

public final class PinSecondKeyListener implements View.OnKeyListener {
    public final View rootView;

    public PinSecondKeyListener(View view) {
        this.rootView = view;
    }

    // On delete: clear this field, or move focus back when it is already empty.
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean isEmpty = false;
        // Only key-down counts, so the key-up of the same press does not act a second time; a null
        // event is treated as not down.
        boolean isKeyDown = keyEvent != null ? keyEvent.getAction() == KeyEvent.ACTION_DOWN : false;
        int initialIndex = HomeFragment.initialIndex;
        if (isKeyDown && keyCode == KeyEvent.KEYCODE_DEL) {
            AppCompatEditText appCompatEditText = rootView.findViewById(R.id.editTextPinSecond);
            if (appCompatEditText != null) {
                Editable text = appCompatEditText.getText();
                if (text != null) {
                    // Null text leaves isEmpty false, so that case clears the field instead of
                    // moving focus back.
                    isEmpty = text.length() == 0;
                }
            }
            if (isEmpty) {
                ((AppCompatEditText) rootView.findViewById(R.id.editTextPinFirst)).requestFocus();
            } else {
                ((AppCompatEditText) rootView.findViewById(R.id.editTextPinSecond)).setText("");
            }
        }
        return false;
    }
}
