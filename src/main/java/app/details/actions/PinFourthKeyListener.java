/*
 * Handles the delete key for the fourth PIN field of a layout under rootView. When that field is
 * empty, focus moves back to the third field. Otherwise the fourth field loses focus and its text
 * is cleared.
 */
package app.details.actions;

import android.view.KeyEvent;

import com.melvebex.vlive.android.R;

public final class PinFourthKeyListener implements android.view.View.OnKeyListener {
  public final android.view.View rootView;

  public PinFourthKeyListener(android.view.View rootView) {
    this.rootView = rootView;
  }

  @Override
  public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
    // Only key-down counts, so one delete press acts once and not again on key-up. A null event is
    // ignored.
    boolean isActionDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
    if (isActionDown && keyCode == KeyEvent.KEYCODE_DEL) {
      CharSequence text;
      androidx.appcompat.widget.AppCompatEditText editTextPinFourth = rootView.findViewById(R.id.editTextPinFourth);
      // An empty fourth field sends focus to the third field. Any text, such as "7", is wiped in
      // one press rather than one character at a time.
      if (editTextPinFourth != null && (text = editTextPinFourth.getText()) != null && text.length() == 0) {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinThird)).requestFocus();
      } else {
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinFourth)).clearFocus();
        ((androidx.appcompat.widget.AppCompatEditText)rootView.findViewById(R.id.editTextPinFourth)).setText("");
      }
    }
    // Returning false leaves the event unconsumed, so the view's own key handling still runs.
    return false;
  }
}
