/*
 * Inflates the settings layout and gathers its views into one object. inflate(LayoutInflater)
 * delegates to the three-argument form with no parent. That form inflates, optionally attaches,
 * then hands the root to bind. bind looks up nineteen ids in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. The guideline, the four spaces and
 * textView2 must be present for bind to succeed, but they are not kept in fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.streamnxt.plus.R;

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
  public final AppCompatEditText editTextEmailOrMobile;

  @NonNull
  public final AppCompatImageButton imageButtonFacebook;

  @NonNull
  public final AppCompatImageButton imageButtonGoogle;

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
  public final AppCompatTextView textErrorMessage;

  @NonNull
  public final AppCompatTextView hintLabel;

  /**
   * Takes the root plus nineteen views and fills fourteen fields; guideline, the four spaces and
   * textView2 are dropped. Names shift by position: searchField fills editTextEmailOrMobile,
   * clearButton fills imageButtonFacebook, menuButton fills imageButtonGoogle, and footerLabel
   * fills textErrorMessage.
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
    this.editTextEmailOrMobile = searchField;
    this.imageButtonFacebook = clearButton;
    this.imageButtonGoogle = menuButton;
    this.titleView = titleView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.textErrorMessage = footerLabel;
    this.hintLabel = hintLabel;
  }

  /**
   * Returns the root stored by the constructor. When the binding comes from bind, every stored
   * view was found inside this hierarchy.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent, so the root gets no layout params from a parent and
   * is not attached.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root itself, and a
    // non-null parent still supplies layout params. attachToParent true requires a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws for a missing id, the view has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all nineteen ids, not only on one returned by inflate;
   * findViewById also matches the root itself. The root must be a ConstraintLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call, leaving id on
    // the failing lookup. For example, if only space3 is absent, the twelve earlier lookups pass
    // and the message names space3.
    missingId: {
      id = R.id.buttonClose;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      AppCompatButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.editTextEmailOrMobile;
      AppCompatEditText editTextEmailOrMobile = rootView.findViewById(id);
      if (editTextEmailOrMobile == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageButtonFacebook;
      AppCompatImageButton imageButtonFacebook = rootView.findViewById(id);
      if (imageButtonFacebook == null) {
        break missingId;
      }

      id = R.id.imageButtonGoogle;
      AppCompatImageButton imageButtonGoogle = rootView.findViewById(id);
      if (imageButtonGoogle == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space3;
      Space space3 = rootView.findViewById(id);
      if (space3 == null) {
        break missingId;
      }

      id = R.id.space4;
      Space space4 = rootView.findViewById(id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.primaryLabel;
      AppCompatTextView primaryLabel = rootView.findViewById(id);
      if (primaryLabel == null) {
        break missingId;
      }

      // secondaryLabel is looked up under text_drop_down_choose_country, so the field and the id
      // differ in name.
      id = R.id.text_drop_down_choose_country;
      AppCompatTextView secondaryLabel = rootView.findViewById(id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = R.id.textErrorMessage;
      AppCompatTextView textErrorMessage = rootView.findViewById(id);
      if (textErrorMessage == null) {
        break missingId;
      }

      // textView2 must exist for bind to succeed, even though the binding keeps no field for it.
      id = R.id.textView2;
      AppCompatTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      AppCompatTextView hintLabel = rootView.findViewById(id);
      if (hintLabel == null) {
        break missingId;
      }

      return new SettingsBinding((ConstraintLayout) rootView, closeButton, nextButton, container,
          editTextEmailOrMobile, guideline, imageButtonFacebook, imageButtonGoogle, titleView,
          topDivider, bottomDivider, space1, space2, space3, space4, primaryLabel, secondaryLabel,
          textErrorMessage, textView2, hintLabel);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message, and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
