/*
 * Gives the login screen typed, non-null handles to the views of the fragment_login layout.
 * inflate creates the view tree and hands its root to bind. bind looks up fourteen child views by
 * id in a fixed order and passes them, with the root, to the private constructor. A binding exists
 * only when every view was found, so its fields need no null checks; a missing view instead ends
 * bind with a NullPointerException that names its id.
 */
package com.melvebex.vlive.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.streamnxt.plus.R;

public final class FragmentLoginBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final AppCompatButton buttonChange;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatEditText editCharacters;

  @NonNull
  public final AppCompatEditText editEmail;

  @NonNull
  public final Group groupTab;

  @NonNull
  public final AppCompatImageView imageCaptcha;

  @NonNull
  public final TextInputLayout inputCharacters;

  @NonNull
  public final TabLayout tabLogin;

  @NonNull
  public final AppCompatTextView textAnotherCharacters;

  @NonNull
  public final AppCompatTextView textEnterCharacters;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  @NonNull
  public final AppCompatTextView textTitleLabel;

  @NonNull
  public final ViewPager viewPagerLogin;

  /**
   * Private: instances come only from bind, after each lookup has succeeded.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonBack, @NonNull AppCompatButton buttonChange,
      @NonNull AppCompatButton buttonLogin, @NonNull AppCompatEditText editCharacters,
      @NonNull AppCompatEditText editEmail, @NonNull Group groupTab,
      @NonNull AppCompatImageView imageCaptcha, @NonNull TextInputLayout inputCharacters,
      @NonNull TabLayout tabLogin, @NonNull AppCompatTextView textAnotherCharacters,
      @NonNull AppCompatTextView textEnterCharacters, @NonNull AppCompatTextView textErrorMessage,
      @NonNull AppCompatTextView textTitleLabel, @NonNull ViewPager viewPagerLogin) {
    // The argument order must match the constructor call at the end of bind.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonChange = buttonChange;
    this.buttonLogin = buttonLogin;
    this.editCharacters = editCharacters;
    this.editEmail = editEmail;
    this.groupTab = groupTab;
    this.imageCaptcha = imageCaptcha;
    this.inputCharacters = inputCharacters;
    this.tabLogin = tabLogin;
    this.textAnotherCharacters = textAnotherCharacters;
    this.textEnterCharacters = textEnterCharacters;
    this.textErrorMessage = textErrorMessage;
    this.textTitleLabel = textTitleLabel;
    this.viewPagerLogin = viewPagerLogin;
  }

  /**
   * The root ConstraintLayout that bind received.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout attributes are not resolved against
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the call returns the layout root rather than
    // the parent, then attaches it by hand. Passing attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants, so every id must lie inside the given tree; it also
   * works on a tree inflated elsewhere.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return to the error code below, with id still holding
    // the id that failed.
    missingId: {
      id = R.id.buttonBack;
      AppCompatImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonChange;
      AppCompatButton buttonChange = rootView.findViewById(id);
      if (buttonChange == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      AppCompatButton buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.editCharacters;
      AppCompatEditText editCharacters = rootView.findViewById(id);
      if (editCharacters == null) {
        break missingId;
      }

      id = R.id.editEmail;
      AppCompatEditText editEmail = rootView.findViewById(id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.groupTab;
      Group groupTab = rootView.findViewById(id);
      if (groupTab == null) {
        break missingId;
      }

      // This id and several below use underscores while others use camel case; each must match the
      // layout's id exactly.
      id = R.id.image_captcha;
      AppCompatImageView imageCaptcha = rootView.findViewById(id);
      if (imageCaptcha == null) {
        break missingId;
      }

      id = R.id.inputCharacters;
      TextInputLayout inputCharacters = rootView.findViewById(id);
      if (inputCharacters == null) {
        break missingId;
      }

      id = R.id.tab_login;
      TabLayout tabLogin = rootView.findViewById(id);
      if (tabLogin == null) {
        break missingId;
      }

      id = R.id.text_another_characters;
      AppCompatTextView textAnotherCharacters = rootView.findViewById(id);
      if (textAnotherCharacters == null) {
        break missingId;
      }

      id = R.id.text_enter_characters;
      AppCompatTextView textEnterCharacters = rootView.findViewById(id);
      if (textEnterCharacters == null) {
        break missingId;
      }

      id = R.id.textErrorMessage;
      AppCompatTextView textErrorMessage = rootView.findViewById(id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.textTitleLabel;
      AppCompatTextView textTitleLabel = rootView.findViewById(id);
      if (textTitleLabel == null) {
        break missingId;
      }

      id = R.id.view_pager_login;
      ViewPager viewPagerLogin = rootView.findViewById(id);
      if (viewPagerLogin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLoginBinding((ConstraintLayout) rootView, buttonBack, buttonChange,
          buttonLogin, editCharacters, editEmail, groupTab, imageCaptcha, inputCharacters,
          tabLogin, textAnotherCharacters, textEnterCharacters, textErrorMessage, textTitleLabel,
          viewPagerLogin);
    }
    // Only the first missing view is reported, in the lookup order above; getResourceName gives it
    // in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
