/*
 * Typed holder for the fragment_main layout: inflate builds the view tree and passes its root to
 * bind, which finds the tab strip and pager by id and builds the holder, or throws if either is
 * absent. The fields are final and set once, so a holder keeps the views it was bound to.
 */
package app.video.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CustomViewPager;
import com.streamnxt.plus.R;

public final class FragmentMainBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayoutMain;

  /**
   * The pager is this app's CustomViewPager, whose swiping can be switched off.
   */
  @NonNull
  public final CustomViewPager viewPagerMain;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayoutMain,
      @NonNull CustomViewPager viewPagerMain) {
    this.rootView = rootView;
    this.tabLayoutMain = tabLayoutMain;
    this.viewPagerMain = viewPagerMain;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always gets the layout's own root; attaching happens afterwards
    // if asked.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tabLayoutMain;
      TabLayout tabLayoutMain = rootView.findViewById(id);
      if (tabLayoutMain == null) {
        // Leaving the labelled block skips the return, so control reaches the throw with id still
        // set to the failed lookup.
        break missingId;
      }

      id = R.id.viewPagerMain;
      CustomViewPager viewPagerMain = rootView.findViewById(id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentMainBinding((ConstraintLayout) rootView, tabLayoutMain, viewPagerMain);
    }
    // Turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
