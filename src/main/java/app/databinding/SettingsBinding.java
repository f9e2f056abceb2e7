package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class SettingsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatTextView primaryLabel;

  @NonNull
  public final AppCompatTextView secondaryLabel;

  @NonNull
  public final AppCompatTextView footerLabel;

  @NonNull
  public final AppCompatTextView hintLabel;

  /**
   * Argument order differs from field order: guideline sits between searchField and clearButton,
   * four Space arguments sit between bottomDivider and primaryLabel, and textView2 comes just
   * before hintLabel.
   */
  public SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatButton nextButton,
      @NonNull LinearLayout container, @NonNull AppCompatEditText searchField,
      @NonNull Guideline guideline, @NonNull AppCompatImageButton clearButton,
      @NonNull AppCompatImageButton menuButton, @NonNull AppCompatTextView titleView,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull Space space1,
      @NonNull Space space2, @NonNull Space space3, @NonNull Space space4,
      @NonNull AppCompatTextView primaryLabel, @NonNull AppCompatTextView secondaryLabel,
      @NonNull AppCompatTextView footerLabel, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView hintLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.container = container;
    this.searchField = searchField;
    this.clearButton = clearButton;
    this.menuButton = menuButton;
    this.titleView = titleView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.footerLabel = footerLabel;
    // hintLabel is the final argument, not the textView2 that precedes it.
    this.hintLabel = hintLabel;
  }
}
