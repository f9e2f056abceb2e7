/*
 * Holds final references to the views of one card layout so callers can reach them without
 * repeated lookups. Nothing here inflates or binds, so the caller supplies every view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final View separatorView;

  /**
   * Fields are filled by argument position, not by name: button gets button2 and textView gets
   * textView2, while button and textView are accepted but not stored.
   */
  public CardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull AppCompatButton button2, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.button = button2;
    this.imageView = imageView2;
    this.textView = textView2;
    this.separatorView = separatorView;
  }
}
