/*
 * Groups a ConstraintLayout root, a nested TitleSubtitleBinding and a RecyclerView. The
 * constructor sets all three once, and nothing here looks them up or inflates them.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TitleSubtitleBinding innerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  public ListBinding(@NonNull ConstraintLayout rootView, @NonNull TitleSubtitleBinding innerBinding,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.recyclerView = recyclerView;
  }
}
