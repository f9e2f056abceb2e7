package app.login.otp;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stateless shared instance; the Void result is ignored.
 */
public final class VerifyOtpSuccessListener implements OnSuccessListener<Void> {
    public static final VerifyOtpSuccessListener INSTANCE = new VerifyOtpSuccessListener();

    @Override
    public final void onSuccess(Void result) {
    }
}
