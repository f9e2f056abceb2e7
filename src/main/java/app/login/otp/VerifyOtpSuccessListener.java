package app.login.otp;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity;

/**
 * Stateless shared instance; the Void result is ignored and only INITIAL_STATE is read.
 */
public final class VerifyOtpSuccessListener implements OnSuccessListener<Void> {
    public static final VerifyOtpSuccessListener INSTANCE = new VerifyOtpSuccessListener();

    @Override
    public final void onSuccess(Void result) {
        int initialState = VerifyOtpActivity.INITIAL_STATE;
    }
}
