/*
 * Keeps final references to the root, two Group views, the OtpView and two text views of an OTP
 * screen, all passed in ready-made by the caller.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.mukesh.OtpView;

public final class OtpScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group errorGroup;

  @NonNull
  public final OtpView otpView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  /**
   * Fields follow argument position: contentGroup takes textComponentsGroup, errorGroup takes
   * firstCheckEmailGroup, titleView takes titleTxt and subtitleView takes inputOTPLabel. The
   * barrier, errorMsg and emailTxt are accepted and not stored.
   */
  public OtpScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier buttonGroup,
      @NonNull Group textComponentsGroup, @NonNull Group firstCheckEmailGroup,
      @NonNull AppCompatTextView errorMsg, @NonNull AppCompatTextView emailTxt,
      @NonNull OtpView otpView, @NonNull AppCompatTextView titleTxt,
      @NonNull AppCompatTextView inputOTPLabel) {
    this.rootView = rootView;
    this.contentGroup = textComponentsGroup;
    this.errorGroup = firstCheckEmailGroup;
    this.otpView = otpView;
    this.titleView = titleTxt;
    this.subtitleView = inputOTPLabel;
  }
}
