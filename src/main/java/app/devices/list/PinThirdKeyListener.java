/*
 * Handles the delete key for the third PIN digit field, found by id under the stored root view. On
 * a key-down delete it empties that field if it holds text; otherwise it moves focus back to the
 * second field, so repeated backspaces walk back through the digits.
 */
package app.devices.list;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvebex.vlive.android.R;

public final class PinThirdKeyListener implements View.OnKeyListener {
    public final View rootView;

    public PinThirdKeyListener(View view) {
        this.rootView = view;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent == null ? false : keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete key: clear this digit, or move back to the previous one when it is already empty
                AppCompatEditText pinField = (AppCompatEditText) this.rootView.findViewById(R.id.editTextPinThird);
                CharSequence text = pinField != null ? pinField.getText() : null;
                if (text != null ? !(text.length() == 0) : true) {
                    ((AppCompatEditText) this.rootView.findViewById(R.id.editTextPinThird)).setText("");
                } else {
                    ((AppCompatEditText) this.rootView.findViewById(R.id.editTextPinSecond)).requestFocus();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the field's own key handling still runs
        // after this listener.
        return false;
    }
}
