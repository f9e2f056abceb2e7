package app.main2;

import android.view.View;

import com.melvebex.vlive.android.ui.main.MainActivity;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public static final NoOpLongClickListener INSTANCE = new NoOpLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        // Returning false leaves the long click unconsumed, so other handling still runs.
        return false;
    }
}
