package app.player.ui;

import android.view.View;

import com.melvebex.vlive.android.ui.player.SeasonListBottomSheet;

/**
 * Holds no state, so the single shared INSTANCE can be attached to any number of views.
 */
public final class SeasonListClickListener implements View.OnClickListener {
    public static final SeasonListClickListener INSTANCE = new SeasonListClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only reads the sheet's static field; the click does nothing else.
        int value = SeasonListBottomSheet.initialState;
    }
}
