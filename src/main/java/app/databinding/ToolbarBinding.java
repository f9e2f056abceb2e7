/*
 * Binds an already-inflated view that holds an app bar layout, an edit text, a list, a title and a
 * toolbar. bind looks up five ids in order and throws on the first missing one. On success the
 * root is cast to ConstraintLayout and four views are kept, while the app bar layout and the title
 * are only checked for presence.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.streamnxt.plus.R;

public final class ToolbarBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * searchButton, an edit text, is kept as searchField and recyclerView as listView; layout and
   * titleView are accepted but not stored.
   */
  public ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout layout,
      @NonNull AppCompatEditText searchButton, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.searchField = searchButton;
    this.listView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    // A break leaves id on the failing lookup. With edit_text_search absent, appBarLayout passes
    // and the message names edit_text_search.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      AppCompatEditText searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.recyclerView_country;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all five ids were found.
      return new ToolbarBinding((ConstraintLayout) rootView, layout, searchButton, recyclerView,
          titleView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
