/*
 * A single shared, stateless focus listener whose callback ignores both the view and the focus
 * flag and does nothing.
 */
package app.player.livecategory;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public static final FocusChangeListener INSTANCE = new FocusChangeListener();

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
