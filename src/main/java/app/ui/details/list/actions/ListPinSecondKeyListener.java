/*
 * Handles the delete key for the second PIN field in a list layout under rootView. An empty field
 * passes focus back to the first field, and otherwise the text is wiped in one press.
 */
package app.ui.details.list.actions;

import android.view.KeyEvent;

import com.melvebex.vlive.android.R;

public final class ListPinSecondKeyListener implements android.view.View.OnKeyListener {
  public final android.view.View rootView;

  public ListPinSecondKeyListener(android.view.View rootView) {
    this.rootView = rootView;
  }

  @Override
  public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
    // Acting on key-down only prevents the same press from firing again on key-up. Null events are
    // skipped.
    boolean isActionDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
    if (isActionDown && keyCode == KeyEvent.KEYCODE_DEL) {
      CharSequence text;
      androidx.appcompat.widget.AppCompatEditText editTextPinSecond = rootView.findViewById(R.id.editTextPinSecond);
      // An empty second field has nothing to delete, so focus moves to editTextPinFirst. Any text
      // there is cleared at once rather than one character at a time.
      if (editTextPinSecond != null && (text = editTextPinSecond.getText()) != null && text.length() == 0) {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinFirst)).requestFocus();
      } else {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinSecond)).setText("");
      }
    }
    // The event stays unconsumed for later handlers.
    return false;
  }
}
