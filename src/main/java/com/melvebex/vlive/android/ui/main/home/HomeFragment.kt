package com.melvebex.vlive.android.ui.main.home

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.sdk.network.ApiError
import app.content.util.StreamLoader
import com.api.model.Success
import kotlinx.coroutines.CoroutineScope

class HomeFragment : Fragment() {

    class LoadSelectedContent(private val frag: HomeFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // selectedContent is read when the block runs, not when this object is built.
            frag.loadContent(frag.selectedContent)
        }
    }

    class HandleResultAction(private val frag: HomeFragment) : (ApiError) -> Unit {
        override fun invoke(it: ApiError) {
            StreamLoader.callN0Default(frag, it)
        }
    }

    class ShowContentOnSuccess(private val frag: HomeFragment) : (Success) -> Unit {
        override fun invoke(it: Success) {
            // The Success value is not used. requireContext throws if the fragment is no longer
            // attached.
            StreamLoader.openPlayerWithDefaults(frag.requireContext(), frag.selectedContent, null, frag.sourceScreen)
        }
    }

    // Restarts the auto-scroll delay whenever the pager is scrolled
    class AutoScrollPageListener(private val autoScrollHandler: Handler, private val runable : Runnable, autoScrollTimer : Long) : ViewPager.OnPageChangeListener{
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

            // Removing first keeps at most one pending post. Each scroll event pushes the next
            // auto-scroll 4000 ms past the latest movement.
            autoScrollHandler.removeCallbacks(runable);
            autoScrollHandler.postDelayed(runable, 4000);

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }
}
