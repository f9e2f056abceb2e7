package com.melvebex.vlive.android.ui.main.details

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.analytics.tracking.TrackerWrapper
import app.base.filter.ContentFilter
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.deeplink.ContentActionType
import app.ui.common.FragmentNavigator
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.content.ObjectType
import com.api.model.content.PriceModel
import com.api.model.content.Tag
import com.api.model.payment.TransactionPurpose
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Details screen fragment. It also receives the results of the login sheet, profile selection,
 * manage-profile dialog and dialog button clicks.
 */
class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener,
    ManageProfileDialog.ManageProfileCallback, DialogInterface.OnClickListener {

    private lateinit var content: Content
    private var objectId: String? = null
    private var hasPendingAction = false
    private var isViewRestored = false
    private var contentList: List<Content>? = null

    private var detailsAdapter: DetailPagerAdapter? = null
    private var currentPage = 0
    private var screenTitle: String? = null
    private var isAutoPlay: Boolean? = false

    private val lazyHolder: Lazy<DownloadTracker> = lazy { AppController.downloadTracker }

    private lateinit var actionClickListener: (View) -> Unit

    private var contentFilter: ContentFilter? = null
    private var currentAction: ContentActionType? = null
    private lateinit var visibleContentList: List<ListInfo>

    override fun showTagContent(
        tag: Tag, params: HashMap<String, String>, contentList: List<Content>?
    ) {
        // Only IllegalStateException is caught, such as requireContext after detach, so the tap
        // does nothing; other exceptions propagate.
        try {
            val childFragmentManager = (context as MainActivity).supportFragmentManager
            val context = requireContext()
            val title = if (tag.type != "category") {
                if (tag.type == "language".uppercase()) tag.value else tag.value
            } else if (!tag.value.contains("CT-")) {
                requireContext().getCategoryLabel(tag.value, false)
            } else {
                // For "CT-" tags the part after the first hyphen is looked up, upper-cased, in the
                // current language's content-type map. For example "CT-MOVIE" uses key "MOVIE". If
                // the key is absent, it falls back to title case, "Movie". Any failure gives an
                // empty title.
                try {
                    val contentTypesMap =
                        getPrefManager().getAppConfig()?.getContentTypeTags()
                            ?.get(getPrefManager().getLanguageCode())
                    contentTypesMap?.get(tag.value.split("-")[1].run { toUpperCase() })?.toLowerCase()
                        ?.capitalize(Locale.ENGLISH)
                        ?: tag.value.split("-")[1].run { toLowerCase().toTitleCase() }
                } catch (e: Exception) {
                    ""
                }
            }

            FragmentNavigator.openSeeAll(
                childFragmentManager, context, title,
                contentList as ArrayList<Content>,
                params, if (getContent().getObjectType() == ObjectType.CHANEL) "landscape" else null
            )
        } catch (e: IllegalStateException) {
        }
    }

    private fun openSubscriptionPlans(
        availList: ArrayList<AvailabilityData>?, action: ContentActionType?, hasPlay: Boolean
    ) {
        // Plans open only on the first page, when not restricted, and for a PLAY action or content
        // without playback. Restricted content without playback gets the warning sheet instead;
        // any other case does nothing.
        if (currentPage == 0 && !presenter().isRestricted() && (action == ContentActionType.PLAY || !hasPlay)) {
            try {
                currentAction = currentAction
                requireActivity().replaceFragment(
                    PlansFragment.newInstance(
                        isToOpenFromPlayScreen = true, availabilityListData = availList,
                        component = "DetailActivity",
                        pageName = screenTitle ?: "Content Details"
                    ), R.id.mainContainer, true
                )
                (context as MainActivity).setToolbarTitle(getString(R.string.subscriptions))
            } catch (e: IllegalStateException) {
            }
        } else if (presenter().isRestricted() && !hasPlay) showWarningSheet(null)
    }

    private fun refreshContent(
        actionText: ContentActionType?, hasPlay: Boolean, hasOffset: Boolean = false,
        gomatchObject: Content? = null
    ) {
        // A null action does nothing.
        if (actionText != null) {
            var playableContent = getContent()
            // A supplied gomatchObject replaces the detail content as the item checked and acted
            // on.
            if (gomatchObject != null) playableContent = gomatchObject
            // Runs in the view lifecycle scope, so the check is cancelled when the view is
            // destroyed. A null error means the content is available.
            viewLifecycleOwner.lifecycleScope.launch {
                val error = presenter().checkAvailability(playableContent, hasOffset)
                if (error == null) openRelevantAction(playableContent, actionText, hasPlay)
                else onAvailabilityError(error, actionText)
            }
        }
    }

    private fun playContent(content: Content) {
        TrackerWrapper.getInstance()?.tracker?.reportEvent(
            "Chromecast", content.getObjectid(), content.getTitle(), content.getObjectType()?.name,
            content.getCategory()?.name, content.getGenre(),
            packageId = content.getContentStream()?.getPackageid()
        )

        // A non-DRM stream matching the device quality and user availability is cast directly
        // without a license. Otherwise a widevine license is requested first and its URL is passed
        // to the media info. Both paths cast from position 0, and only when a remote media client
        // exists.
        if (content.hasNonDrmMatch(
                AppUtils.getContentQuality(
                    requireActivity()
                ), getUserAvailability()
            ) == true
        ) {
            (requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                AppUtils.loadCastMedia(
                    requireActivity(), content.createMediaInfo(
                        requireContext(), null, getPrefManager().getSessionJWT(),
                        presenter().getSubscriber()?.getSubscriberId()
                    ), 0L, true, client
                )
            }
        } else {
            presenter().requestPlayback(
                content.getObjectid(), content.getContentStream()?.getPackageid(),
                "widevine", content.getContentStream()?.getAvailabilityId(),
                { licenseUrl ->
                    (requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                        AppUtils.loadCastMedia(
                            requireActivity(), content.createMediaInfo(
                                requireContext(), licenseUrl, getPrefManager().getSessionJWT(),
                                presenter().getSubscriber()?.getSubscriberId()
                            ), 0L, true, client
                        )
                    }
                },
                { error -> showWarningSheet(error) }
            )
        }
    }

    private fun checkRestrictionAndPlay() {
        // Content outside the parental rating asks for the PIN before playback starts
        val isAllowed: Boolean? = checkParentalRating(getContent())
        // A null rating check counts as not allowed and asks for the PIN.
        if (isAllowed == true) {
            onPlayClicked()
        } else {
            showPinDialog(requireContext()) { isVerified -> if (isVerified) onPlayClicked() }
        }
    }

    private fun startPaymentFlow(
        content: Content, availabilityList: ArrayList<AvailabilityData>, selectedAvailability: Int,
        transactionPurpose: String, requestCode: Int, isFromDeeplink: Boolean = false,
        couponId: String? = null, levelType: String? = null
    ) {
        // Restricted users get the warning sheet and no payment screen.
        if (presenter().isRestricted()) showWarningSheet(null)
        else {
            // Fails fast when the fragment is no longer attached to an activity
            requireActivity()
            startActivityForResult(
                Intent(requireContext(), PaymentActivity::class.java).apply {
                    // The content travels as Gson JSON, so PaymentActivity must parse it back with
                    // a matching model.
                    putExtra("content", Gson().toJson(content))
                    putParcelableArrayListExtra("availability_list", availabilityList)
                    putExtra("selected_availability", selectedAvailability)
                    putExtra("transactionpurpose", transactionPurpose)
                    putExtra("isFromDeeplink", isFromDeeplink)
                    putExtra("couponid", couponId)
                    putExtra("leveltype", levelType)
                }, requestCode
            )
        }
    }

    /**
     * Four single-digit PIN fields. The sheet cannot be cancelled, so it closes only through the
     * close button or a valid PIN. The listener only ever receives true, so the caller gets no
     * call on close or failure.
     */
    fun showPinDialog(context: Context, listener : (Boolean) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val dialogView = View.inflate(context, R.layout.dialog_pin, null)

        dialogView.findViewById<AppCompatTextView>(R.id.labelTitle).text =
            getString(R.string.view_restrictions_enabled)
        dialogView.findViewById<AppCompatTextView>(R.id.textLabelPin).text =
            getString(R.string.to_watch_content_enter_pin)

        val textMessage = dialogView.findViewById<AppCompatTextView>(R.id.textErrorMessage)
        // A filled digit moves the focus on to the next PIN field
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).doAfterTextChanged {
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).doAfterTextChanged {
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).doAfterTextChanged {
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).doAfterTextChanged {
            if (it?.length == 1) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(dialogView.windowToken, 0)
            }
        }
        // Backspace on an empty PIN field moves the focus back to the previous one
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
                // Returning false leaves the key event unconsumed, so the field still handles the
                // key as usual.
                false
            }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
                false
            }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
                false
            }
        dialogView.findViewById<AppCompatButton>(R.id.buttonSwitch).run {
            text = requireContext().getString(R.string.submit)
            setOnClickListener {
                // The PIN is joined in field order, and empty fields add nothing. For example "1",
                // "", "3", "4" gives "134", which the presenter then checks.
                val pin = listOf(
                    R.id.editTextPinFirst, R.id.editTextPinSecond, R.id.editTextPinThird, R.id.editTextPinFourth
                ).joinToString("") { id ->
                    dialogView.findViewById<AppCompatEditText>(id).text?.toString().orEmpty()
                }
                if (presenter().isParentalPinValid(pin)) {
                    bottomSheetDialog.dismiss()
                    listener(true)
                } else {
                    // A wrong PIN keeps the sheet open and shows the error message.
                    textMessage.text = context.getString(R.string.incorrect_pin)
                    textMessage.visibility = View.VISIBLE
                }
            }
        }
        dialogView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.setCancelable(false)
        // Opens fully expanded rather than at peek height.
        bottomSheetDialog.setOnShowListener {
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetDialog.show()
        // The PIN is fetched only after the sheet is shown. If the fetch fails, the sheet is
        // closed on the main thread, because dialogs must be touched there, and the listener is
        // not called.
        CoroutineScope(Dispatchers.IO).launch {
            if (!presenter().fetchParentalPin()) {
                withContext(Dispatchers.Main) { bottomSheetDialog.dismiss() }
            }
        }
    }

    /**
     * Keeps only availabilities whose id is in the given list and whose price model is PAID or
     * RENTAL. Index 0 preselects the first match; 1011 is the request code for the result.
     */
    fun purchaseAvailability(it: ArrayList<String>, content: Content, action: DeepLinkAction) {
        startPaymentFlow(
            content, getUserAvailability().getAvailability()
                ?.filter { availability ->
                    it.contains(availability.getAvailabilityid()) && (availability.getPricemodel() == PriceModel.PAID || availability.getPricemodel() == PriceModel.RENTAL)
                } as ArrayList<AvailabilityData>, 0, TransactionPurpose.PURCHASE.name, 1011,
            isFromDeeplink = true, couponId = action.getCouponId()
        )
    }

}
