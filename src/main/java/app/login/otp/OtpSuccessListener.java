package app.login.otp;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melvebex.vlive.android.ui.login.otp.OtpFragment;

/**
 * Stateless shared instance; onSuccess ignores the Void result and only reads
 * OtpFragment.Companion.
 */
public final class OtpSuccessListener implements OnSuccessListener<Void> {
    public static final OtpSuccessListener INSTANCE = new OtpSuccessListener();

    @Override
    public final void onSuccess(Void result) {
        OtpFragment.Companion companion = OtpFragment.Companion;
    }
}
