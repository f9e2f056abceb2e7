package app.login.reset;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melvebex.vlive.android.ui.login.reset.ForgotDialog;

/**
 * Stateless shared instance; the success result is ignored and only ForgotDialog.Companion is
 * read.
 */
public final class ForgotSuccessListener implements OnSuccessListener<Void> {
    public static final ForgotSuccessListener INSTANCE = new ForgotSuccessListener();

    @Override
    public final void onSuccess(Void result) {
        ForgotDialog.Companion companion = ForgotDialog.Companion;
    }
}
