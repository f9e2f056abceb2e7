/*
 * Shared stateless long-click listener; returning true marks every long press as consumed.
 */
package app.main2;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
    public static final ConsumingLongClickListener INSTANCE = new ConsumingLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
