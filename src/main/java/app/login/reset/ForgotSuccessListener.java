package app.login.reset;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stateless shared instance; the success result is ignored.
 */
public final class ForgotSuccessListener implements OnSuccessListener<Void> {
    public static final ForgotSuccessListener INSTANCE = new ForgotSuccessListener();

    @Override
    public final void onSuccess(Void result) {
    }
}
