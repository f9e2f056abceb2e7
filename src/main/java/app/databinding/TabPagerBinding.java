/*
 * Pairs a ConstraintLayout root with a TabLayout and a CustomViewPager, all set once by the
 * constructor; the viewPager field takes the viewPager1 argument, and no lookup or inflation
 * happens here.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CustomViewPager;

public final class TabPagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  public TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull CustomViewPager viewPager1) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager1;
  }
}
