/*
 * Shared stateless long-click listener; returning false leaves every long press unconsumed for
 * default handling.
 */
package app.main2;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public static final NoOpLongClickListener INSTANCE = new NoOpLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return false;
    }
}
