/*
 * Inflates the language selection dialog layout and gathers its button, image, title, list and
 * divider into one object. inflate builds the view and optionally attaches it to parent. It then
 * looks up five ids in order, and the first one missing ends the lookup with an exception that
 * names it. Otherwise the root is cast to ConstraintLayout and passed to the constructor with the
 * found views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.streamnxt.plus.R;

public final class LanguageDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerView;

  public LanguageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatTextView titleView, @NonNull RecyclerView recyclerView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView2;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
  }

  @NonNull
  public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and a
    // non-null parent still supplies its layout params. attachToParent true needs a non-null
    // parent, since addView is then called on it.
    View rootView = inflater.inflate(R.layout.dialog_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each id is recorded before its lookup so a missing view can be reported by name
    int id;
    // A break from this labeled block skips the return and lands on the error path with id still
    // set to the lookup that failed. For example, if labelTitle is absent, the two earlier lookups
    // pass and the message names labelTitle.
    missingId: {
      id = R.id.buttonUpdate;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageButtonClose;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.rcvLanguage;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_divider1;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      return new LanguageDialogBinding((ConstraintLayout) rootView, button, imageView, titleView,
          recyclerView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
