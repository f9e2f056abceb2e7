/*
 * Keeps final references to seven views of a form layout, filled once by the constructor from
 * views the caller has already looked up. Nothing here inflates or binds, and the fields are never
 * reassigned.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final AppCompatEditText passwordField;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final View dividerView;

  /**
   * Takes twenty-two views but stores only seven. The groups, guidelines, input layout, the extra
   * edit texts and most text views are accepted and dropped, so a caller that needs them must look
   * them up again from rootView.
   */
  public FormBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton submitButton,
      @NonNull AppCompatEditText passwordField, @NonNull AppCompatEditText dateInput,
      @NonNull AppCompatEditText firstNameInput, @NonNull AppCompatEditText lastNameInput,
      @NonNull AppCompatEditText emailInput, @NonNull Group layer,
      @NonNull Group femalePlaceholder, @NonNull Group maleInner,
      @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull AppCompatImageView iconView, @NonNull TextInputLayout inputLayout,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView textView3, @NonNull AppCompatTextView textView4,
      @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView textView6,
      @NonNull AppCompatTextView textView7, @NonNull View dividerView) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.passwordField = passwordField;
    this.iconView = iconView;
    // titleView takes the third plain text argument, textView3, by position; textView, textView2
    // and textView4 are not kept.
    this.titleView = textView3;
    this.subtitleView = subtitleView;
    this.dividerView = dividerView;
  }
}
