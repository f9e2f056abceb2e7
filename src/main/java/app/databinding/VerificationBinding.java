/*
 * Keeps final references to the views of a verification screen: a button, an input field and its
 * layout, an icon, a message text, an OtpView, a progress bar and a subtitle text. The caller
 * hands all of them in, and the fields are never reassigned.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;

public final class VerificationBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final OtpView otpView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView subtitleView;

  /**
   * Ten arguments fill nine fields by position. The subtitleView argument is not stored, and the
   * subtitleView field takes textView6 instead, so a reordered call changes which view each field
   * holds.
   */
  public VerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton submitButton, @NonNull AppCompatEditText inputField,
      @NonNull AppCompatImageView iconView, @NonNull TextInputLayout inputLayout,
      @NonNull TextView messageView, @NonNull AppCompatTextView subtitleView,
      @NonNull OtpView otpView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView textView6) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.iconView = iconView;
    this.inputLayout = inputLayout;
    this.messageView = messageView;
    this.otpView = otpView;
    this.progressBar = progressBar;
    this.subtitleView = textView6;
  }
}
