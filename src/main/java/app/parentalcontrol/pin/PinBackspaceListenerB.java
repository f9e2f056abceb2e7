/*
 * Reacts to backspace in a single PIN box. For example, when the box holds 5, the first backspace
 * clears it and a second backspace moves focus to the other wired box. Only the key-down of
 * KEYCODE_DEL is acted on.
 */
package app.parentalcontrol.pin;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public final class PinBackspaceListenerB implements View.OnKeyListener {
    public final View rootView;
    public final AppCompatEditText pinInput;
    public final AppCompatEditText nextInput;

    // On backspace an empty field passes focus on, a filled one is cleared
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        AppCompatEditText pinInput = this.pinInput;
        EditText nextInput = this.nextInput;
        // Key-up events and every other key pass through without any effect here.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            CharSequence text;
            // Text that cannot be read (null) is not treated as empty.
            boolean isEmpty = pinInput != null && (text = pinInput.getText()) != null && text.length() == 0;
            if (isEmpty) {
                nextInput.requestFocus();
            } else {
                pinInput.setText("");
            }
        }
        // The event is never consumed, so other handlers still see it.
        return false;
    }

    public PinBackspaceListenerB(View rootView, AppCompatEditText pinInput, AppCompatEditText nextInput) {
        this.rootView = rootView;
        this.pinInput = pinInput;
        this.nextInput = nextInput;

    }
}
