package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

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
   * Field names differ from argument names: searchField takes searchButton and listView takes
   * recyclerView.
   */
  public ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout layout,
      @NonNull AppCompatEditText searchButton, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.searchField = searchButton;
    this.listView = recyclerView;
    this.toolbar = toolbar;
  }
}
