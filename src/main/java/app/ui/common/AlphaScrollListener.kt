/*
 * Fades a top view as a horizontal list scrolls, keeping the running scroll total in a
 * caller-supplied Ref.IntRef so the caller holds the same value and can read it.
 */
package app.ui.common

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class AlphaScrollListener(private val scrollDistance: Ref.IntRef, val layoutManager: LinearLayoutManager, private val topView: View?, val bottomView: View?) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only dx is added, so the total follows horizontal movement and vertical scrolling leaves
        // it unchanged.
        scrollDistance.element += dx

        // Example: a total of 85 falls in 71..100 and gives alpha 0.5, while anything above 150 or
        // below zero makes the top view fully transparent.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            when (scrollDistance.element) {
                0 -> topView?.alpha = 1f
                in (1..30) -> topView?.alpha = 0.9f
                in (31..70) -> topView?.alpha = 0.7f
                in (71..100) -> topView?.alpha = 0.5f
                in (101..130) -> topView?.alpha = 0.3f
                in (131..150) -> topView?.alpha = 0.2f
                else -> topView?.alpha = 0f
            }

            // At a total of exactly zero the top view is raised, otherwise the bottom view is
            // drawn above it.
            if (scrollDistance.element == 0) topView?.bringToFront() else bottomView?.bringToFront()
        } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            // Once item 0 is fully visible the top view is reset to opaque and raised, whatever
            // the running total is.
            topView?.alpha = 1f
            topView?.bringToFront()
        }
    }
}
