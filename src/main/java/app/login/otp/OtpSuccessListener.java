package app.login.otp;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stateless shared instance; onSuccess ignores the Void result.
 */
public final class OtpSuccessListener implements OnSuccessListener<Void> {
    public static final OtpSuccessListener INSTANCE = new OtpSuccessListener();

    @Override
    public final void onSuccess(Void result) {
    }
}
