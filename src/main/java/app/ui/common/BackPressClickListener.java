/*
 * View click handler that forwards the click to the held activity's onBackPressed, as if the
 * system back button had been pressed.
 */
package app.ui.common;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public BackPressClickListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        // A null activity also fails this instanceof check, so the null test below skips the call
        // instead of throwing.
        if (!(componentActivity instanceof Activity)) {
            componentActivity = null;
        }
        if (componentActivity != null) {
            componentActivity.onBackPressed();
        }
    }
}
