/*
 * Dialog button handler that dismisses the dialog and then finishes the host activity, along with
 * the activities below it in the task that share its affinity.
 */
package app.splash;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishAffinityClickListener implements DialogInterface.OnClickListener {
    public final BaseSplashActivity host;

    public FinishAffinityClickListener(BaseSplashActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.host;
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // finishing window.
        dialogInterface.dismiss();
        activity.finishAffinity();
    }
}
