/*
 * Typed holder for the fragment_password layout's root, forgot-password button and password field.
 * inflate creates the views and hands the root to bind; bind resolves both children by id in turn
 * and constructs the holder, or throws naming the first id it could not find.
 */
package app.video.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.streamnxt.plus.R;

public final class FragmentPasswordBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonForgotPassword;

  @NonNull
  public final AppCompatEditText editPassword;

  private FragmentPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonForgotPassword, @NonNull AppCompatEditText editPassword) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.editPassword = editPassword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned root is the layout's own
    // view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonForgotPassword;
      AppCompatButton buttonForgotPassword = rootView.findViewById(id);
      if (buttonForgotPassword == null) {
        // Jumps past the return to the throw below; id still holds the button's id at this point.
        break missingId;
      }

      id = R.id.editPassword;
      AppCompatEditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentPasswordBinding((ConstraintLayout) rootView, buttonForgotPassword,
          editPassword);
    }
    // getResourceName yields the qualified resource name, not the number, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
