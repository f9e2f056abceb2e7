/*
 * Handles the delete key for the third PIN field under rootView. An empty field returns focus to
 * the second field, and a filled one is emptied in a single press.
 */
package app.details.actions;

import android.view.KeyEvent;

import com.melvebex.vlive.android.R;

public final class PinThirdKeyListener implements android.view.View.OnKeyListener {
  public final android.view.View rootView;

  public PinThirdKeyListener(android.view.View rootView) {
    this.rootView = rootView;
  }

  @Override
  public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
    // Acting only on key-down keeps one press from firing twice. Null events fall through
    // untouched.
    boolean isActionDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
    if (isActionDown && keyCode == KeyEvent.KEYCODE_DEL) {
      CharSequence text;
      androidx.appcompat.widget.AppCompatEditText editTextPinThird = rootView.findViewById(R.id.editTextPinThird);
      // Example: if the third field holds "4", delete clears it and focus stays put. A second
      // delete on the now-empty field moves focus to editTextPinSecond.
      if (editTextPinThird != null && (text = editTextPinThird.getText()) != null && text.length() == 0) {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinSecond)).requestFocus();
      } else {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinThird)).setText("");
      }
    }
    // The event is not consumed, so the default key handling continues after this listener.
    return false;
  }
}
