/*
 * Completes a review-info request by storing a successful result in a shared Ref. It then launches
 * the in-app review flow from the fragment's activity and chains PlaybackTimeListener onto that
 * flow.
 */
package app.details.actions

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref

class ReviewFlowListener(
    private val reviewInfo: Ref.ObjectRef<ReviewInfo?>,
    private val manager: ReviewManager,
    private val fragment: DetailsFragment
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(request: Task<ReviewInfo>) {
        try {
            if (request.isSuccessful) {
                // Received ReviewInfo object
                reviewInfo.element = request.getResult();
            }
            // Reads the Ref even when this request failed, so a value stored earlier can still
            // launch the flow; any exception is swallowed.
            reviewInfo.element?.let {
                var flow = manager.launchReviewFlow(fragment.requireActivity(), it);
                flow.addOnCompleteListener(PlaybackTimeListener(fragment));
            }
        } catch (exception: Exception) {
        }
    }
}
