/*
 * Acts on the outcome of resolveContentAvailability for one content item on a details screen.
 * invoke passes it the content, the user's availability, the user id, the device's content quality
 * and four callbacks. Each callback sends the flow to a DetailsFragment action: opening
 * subscription plans, downloading or playing, running a load task, showing an availability error,
 * or starting a purchase. contentRef is shared and read inside each callback, so a callback sees
 * whatever element it holds at the moment it runs.
 */
package app.details.actions

import androidx.lifecycle.lifecycleScope
import app.deeplink.ContentActionType
import app.ui.common.getContentQuality
import app.content.util.AppUtils.resolveContentAvailability
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The flags are fixed per instance: actionType picks the branch, autoPlay suppresses the purchase
 * callback, and showPrompt forces the load-task path.
 */
class ContentAvailabilityCheck(
    private val contentRef: Ref.ObjectRef<Content>,
    private val fragment: DetailsFragment,
    private val actionType: ContentActionType,
    private val autoPlay: Boolean,
    private val showPrompt: Boolean
) {
    fun invoke() {
        // Null when the fragment has no arguments or no "play" entry; only the purchase callback
        // reads it.
        val deepLinkAction: DeepLinkAction? = fragment.arguments?.getParcelable("play")
        // the download status refresh of an opening offers the plans or a purchase only to a link (to play or buy it);
        // otherwise they come on Play
        val offer = actionType != ContentActionType.DOWNLOAD || fragment.arguments?.getBoolean("isFromDeeplink") == true
        resolveContentAvailability(contentRef.element,
            fragment.userAvailability, fragment.presenter().getUserId(),
            { unavailableIds ->
                if (offer) fragment.openSubscriptionPlans(unavailableIds, actionType, autoPlay)
            }, { finalAvailabilityId, sourceId ->
                if (null != contentRef.element.contentStream && contentRef.element.contentStream?.availabilityId != null && !showPrompt) {
                    // Reached only with a non-null stream, a non-null stream availabilityId and
                    // showPrompt false; action types other than DOWNLOAD and PLAY do nothing here.
                    when (actionType) {
                        ContentActionType.DOWNLOAD -> {
                            fragment.bindDownloadState(contentRef.element)
                        }
                        ContentActionType.PLAY -> {
                            val mainActivity = fragment.requireActivity() as? MainActivity
                            // A host that is not a MainActivity gives null here, which counts as
                            // not casting and takes the launch-loader path.
                            if (mainActivity?.isCastConnected() == true) {
                                fragment.viewLifecycleOwner.lifecycleScope.launch {
                                    ContentDetailsLoader(this@ContentAvailabilityCheck.fragment,
                                    contentRef)()
                                }
                            } else {
                                fragment.viewLifecycleOwner.lifecycleScope.launch {
                                    ContentLaunchLoader(this@ContentAvailabilityCheck.fragment, contentRef)()
                                }
                            }
                        }
                        else -> Unit
                    }
                } else {
                    // Every other case runs ContentLoadTask on the Default dispatcher in a new
                    // scope that is not tied to the fragment's lifecycle.
                    CoroutineScope(Dispatchers.Default).launch {
                        ContentLoadTask(this@ContentAvailabilityCheck.fragment,
                            contentRef, finalAvailabilityId, sourceId, actionType, showPrompt, autoPlay)()}
                }
            }, {
                // Only PLAY shows the error; other action types leave this callback silent.
                if (actionType == ContentActionType.PLAY) {
                    fragment.lifecycleScope.launch {
                        AvailabilityErrorShower(fragment)()
                    }
                }
            }, getContentQuality(fragment.requireActivity()), { unavailableIds, isLinear ->
                if (!autoPlay && offer) {
                    try {
                        // Example: isLinear false with one id buys it directly; isLinear true with
                        // a deep link whose purchase is null or true calls purchaseAvailability;
                        // with no deep link the dialog is shown.
                        if (!isLinear && unavailableIds.size == 1) {
                            fragment.startPurchaseForAvailability(unavailableIds, contentRef.element, deepLinkAction)
                        } else if (deepLinkAction != null && deepLinkAction.purchase != false) {
                            fragment.purchaseAvailability(unavailableIds, contentRef.element, deepLinkAction)
                        } else {
                            fragment.showPurchaseDialog(unavailableIds, isLinear, actionType, autoPlay,
                                contentRef.element)
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        )
    }
}
