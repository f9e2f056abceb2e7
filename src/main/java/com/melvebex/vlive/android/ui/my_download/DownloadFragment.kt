/*
 * Shows the user's offline downloads in a list and runs the dialogs around them: multi-select
 * deletion, a parental PIN prompt, a forgot-PIN OTP sheet and a remove-all confirmation.
 * onCreateView builds ListBinding by hand, and init then wires the RecyclerView to a lazily built
 * MyDownloadAdapter. init also observes the offline database list and WorkManager jobs tagged
 * "MANUAL_DOWNLOAD_LICENSE". The player component, its configuration and the download tracker are
 * resolved lazily once the fragment is attached, and the adapter shares them. Several listener
 * classes get this fragment and read or write its internal state (selectedItems, actionMode,
 * licenseDialog, currentContent). The presenter reports results back through the SubscriptionView
 * callbacks once onViewCreated attaches it.
 */
package com.melvebex.vlive.android.ui.my_download

import app.ui.common.getRatingCodes
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.main.MainApplication
import app.analytics.tracking.TrackerWrapper
import app.databinding.ListBinding
import app.databinding.TitleSubtitleBinding
import app.platform.client.main.inject.factory.PaymentPresenter
import app.download.fragment.ContentClickHandler
import app.download.fragment.DeleteDownloadClickListener
import app.download.fragment.DialogDismissClickListener
import app.download.fragment.dialogShowCoroutine
import app.download.fragment.OfflineLiveDataLambda as DownloadCountObserver
import app.download.fragment.DownloadListObserver
import app.download.fragment.DownloadViewModel
import app.download.fragment.ExpandBottomSheetOnShow
import app.download.fragment.CloseDialogClickListener as ForgotPinCloseListener
import app.download.fragment.ExpandBottomSheetListener as ForgotPinShowListener
import app.download.fragment.GetSubscriberLambda
import app.download.fragment.IgnoreResult as ItemClickListener
import app.download.fragment.LoggedInCheck as LockCheckListener
import app.download.fragment.OfflineItemRemover
import app.download.fragment.OfflineListObserver
import app.download.fragment.OfflinePlayLambda as OfflinePlayClickListener
import app.download.fragment.OtpVerifyClickListener
import app.download.fragment.PinEntryWatcher
import app.download.fragment.PinFieldWatcher
import app.download.fragment.PinFocusWatcher
import app.download.fragment.PinFourthKeyListener
import app.download.fragment.PinSecondKeyListener
import app.home.actions.PinFirstTextWatcher as PinStartWatcher
import app.download.fragment.PinSubmitClickListener
import app.download.fragment.PinThirdKeyListener
import app.download.fragment.WifiStatusCheck as PremiumCheckListener
import app.download.fragment.RefreshClickListener
import app.download.fragment.DownloadActionHandler as SelectionToggleListener
import app.download.list.MyDownloadAdapter
import app.account.presenter.SubscriptionPresenter
import app.account.presenter.SubscriptionView
import app.player.download.ContentDownloadTracker
import app.sdk.network.ApiError
import androidx.appcompat.view.ActionMode
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.content.Content
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.android.synthetic.main.dialog_pin.view.*
import java.util.Locale
import javax.inject.Inject
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.showToast
import app.content.util.showToastMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadFragment : VLiveFragment<SubscriptionPresenter>(),
    SubscriptionView, DialogInterface.OnClickListener {

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Builds and shows a non-cancelable bottom sheet for a four-field PIN. The fields are
         * chained by text watchers on all four and key listeners on the last three. The submit
         * listener receives the dialog, the error label and interfaceCall, so the caller's
         * callback runs from there and not from this method. After show(), dialogShowCoroutine is
         * launched on a fresh IO-dispatcher scope.
         */
        fun showPinDialog(frag: DownloadFragment, context: Context, interfaceCall: (Boolean) -> Unit) {
            val dialog = BottomSheetDialog(frag.requireContext(), R.style.CustomBottomSheetDialogTheme)
            val view = View.inflate(context, R.layout.dialog_pin, null)

            with(view) {

                labelTitle.text = frag.getString(R.string.view_restrictions_enabled)
                textLabelPin.text = frag.getString(R.string.to_watch_content_enter_pin)

                forgotPin.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(RefreshClickListener(frag))
                }

                val textError = view.textErrorMessage

                editTextPinFirst.addTextChangedListener(PinStartWatcher(view))
                editTextPinSecond.addTextChangedListener(PinFieldWatcher(view))
                editTextPinThird.addTextChangedListener(PinEntryWatcher(view))
                editTextPinFourth.addTextChangedListener(PinFocusWatcher(view, context))

                editTextPinSecond.setOnKeyListener(PinSecondKeyListener(view))
                editTextPinThird.setOnKeyListener(PinThirdKeyListener(view))
                editTextPinFourth.setOnKeyListener(PinFourthKeyListener(view))

                buttonSwitch.text = frag.requireContext().getString(R.string.submit)
                buttonSwitch.setOnClickListener(
                    PinSubmitClickListener(
                        this,
                        frag,
                        context,
                        textError,
                        dialog,
                        interfaceCall
                    )
                )
                imageButtonClose.setOnClickListener(DialogDismissClickListener(dialog))
            }
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.setOnShowListener(ExpandBottomSheetOnShow(dialog))
            dialog.show()

            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch { dialog.dialogShowCoroutine(frag) }
        }

        /**
         * With nothing selected, the contextual action mode is finished. Otherwise the count badge
         * inside the delete item's action view shows the selection size, so three selected items
         * display "3". In this branch the list is non-empty, so the badge always becomes visible.
         */
        fun updateSelectionCount(downloadFragment: DownloadFragment) {
            if (downloadFragment.selectedItems.isEmpty()) {
                downloadFragment.actionMode?.finish()
            } else {
                val actionItem =
                    downloadFragment.actionMode?.menu?.findItem(R.id.actionDelete)
                val textCount = actionItem?.actionView?.findViewById<TextView>(R.id.textCount)
                if (textCount != null) {
                    textCount.isVisible = downloadFragment.selectedItems.isNotEmpty()
                    textCount.text = downloadFragment.selectedItems.size.toString()
                }
            }
        }

        /**
         * Returns whether content may be shown to the current profile. The profile's pgrating is
         * used only when it is non-empty, prefManager.checkParentalFlag is set and the app config
         * enables parental control; in every other case "A" is used. Content with a null or empty
         * pgRating always passes, and so does any exception thrown along the way.
         */
        fun checkContentRating(downloadFragment: DownloadFragment, content: Content): Boolean {
            try {
                val profile = downloadFragment.presenter().getCurrentProfile()
                val pgRating = if (!profile.pgrating.isNullOrEmpty() && downloadFragment.prefManager.checkParentalFlag) {
                    val appConfig = downloadFragment.prefManager.appConfig
                    val enable = appConfig?.featureEnabled?.isParentalControlEnabled == true
                    if (enable) {
                        downloadFragment.presenter().getCurrentProfile().pgrating
                    } else {
                        "A"
                    }
                } else {
                    "A"
                }
                if (!content.pgRating.isNullOrEmpty()) {
                    // The allowed codes come from getRatingCodes for the chosen rating. Content
                    // passes if its rating is in that list. It also passes if its rating equals
                    // "all" ignoring case, so "ALL" passes even when the list lacks it.
                    val pgRatings = getRatingCodes(pgRating!!)
                    if (pgRatings != null) {
                        if (pgRatings.contains(content.pgRating)) {
                            return true
                        }
                    }
                    if (content.pgRating?.toLowerCase(Locale.ENGLISH) == "all") {
                        return true
                    }
                    return false
                }
            } catch (e: Exception) {
                return true
            }
            return true
        }
    }


    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Listener classes outside this file read and write these internal fields through the fragment
     * reference they hold.
     */
    internal var actionMode: ActionMode? = null
    private var pinDialog: Dialog? = null
    internal var licenseDialog: Dialog? = null
    internal var currentContent: Content? = null
    private var confirmDialog: Dialog? = null
    internal var optionsMenu: Menu? = null
    /**
     * The adapter's selection lambdas read this list on every call, so adding or removing items
     * changes how rows render once the adapter rebinds them.
     */
    internal var selectedItems = ArrayList<Offline>()
    internal var binding: ListBinding?= null

    /**
     * The factory is injected, so injection must finish before viewModel is first read.
     */
    internal val viewModel: DownloadViewModel by viewModels { providerFactory }

    @Inject
    lateinit var providerFactory: PaymentPresenter


    /**
     * Resolved once. If getInstance throws NullPointerException, the player config is initialised
     * through MainApplication and getInstance is retried. The value is null when the fragment has
     * no activity at that moment, and it stays null for the fragment's lifetime.
     */
    private val playerComponent by lazy {

        try {

            PlayerComponent.getInstance()

        } catch (e: NullPointerException) {

            (activity?.application as MainApplication?)?.let {
                it.initPlayerConfig2()
                PlayerComponent.getInstance()
            }


        }
    }

    // Read lazily on first use, once the fragment is attached
    val configuration by lazy { playerComponent?.configuration }

    /**
     * Null when there is no player component or when its download tracker is not a
     * ContentDownloadTracker.
     */
    val contentDownloadTracker by lazy {

        playerComponent?.configuration?.downloadTracker as? ContentDownloadTracker
    }
    
    /**
     * requireActivity() throws unless the fragment is attached, so the first access must come
     * after attachment. init does this access when it sets the RecyclerView adapter.
     */
    internal val adapter by lazy {
        MyDownloadAdapter(
            requireActivity(),
            configuration,
            contentDownloadTracker,
            presenter(),
            prefManager,
            playerComponent?.playerConfig
        ).apply {
            // Selection mode is on whenever at least one item is selected.
            isSelectionEnabled = { selectedItems.isNotEmpty() }
            isItemActivated = { selectedItems.contains(it) }

            actionHandler = SelectionToggleListener(this@DownloadFragment)

            var addObserver = DownloadCountObserver(this@DownloadFragment)

            subscriberProvider = GetSubscriberLambda(this@DownloadFragment)

            // Every item is reported as free.
            isFreeContent = { true }
            isLocked = LockCheckListener(this@DownloadFragment)

            onItemClick = ItemClickListener

            isPremium = PremiumCheckListener(this@DownloadFragment)

            offlineItemRemover = OfflineItemRemover(this@DownloadFragment)
            // Inside apply, this refers to the adapter itself, so this handler is given the
            // adapter and not the fragment.
            contentAction = ContentClickHandler(this)

            offlinePlayListener = OfflinePlayClickListener(this@DownloadFragment)

        }
    }


    /**
     * When the reason is non-null and the code is 9902, the device_limit_reached toast is shown.
     * The reason toast below is then shown as well, so that case produces two toasts.
     */
    override fun showError(apiError: ApiError) {
        if (apiError.isNotNull()) {
            if (apiError.reason.isNotNull()) {
                if (apiError.code == 9902) {
                    context.showToast(
                        R.string.device_limit_reached
                    )
                }
            }
        }
        context.showToastMessage(apiError.reason)
    }

    /**
     * Both loading callbacks act on the base class's loadDialog.
     */
    override fun showLoading() {
        showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Called when the presenter reports success for a forgot-PIN request. It opens the OTP sheet
     * and shows the masked email or mobile value in the description. OtpVerifyClickListener
     * receives the inflated view, this fragment, the Success value and the dialog.
     */
    override fun showSuccess(emailMobile: Success, otpType: String) {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val view = View.inflate(requireContext(), R.layout.dialog_forgotpin, null)
        view.findViewById<TextView>(R.id.labelDescription).text =
            getString(R.string.enter_reset_pin_otp, ChooseProfileDialogFragment.maskText(emailMobile.value))
        view.findViewById<Group>(R.id.groupPin).visibility = View.VISIBLE
        view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener(ForgotPinCloseListener(dialog))
        view.findViewById<AppCompatButton>(R.id.buttonReset)
            .setOnClickListener(OtpVerifyClickListener(view, this, emailMobile, dialog))
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setOnShowListener(ForgotPinShowListener(dialog))
        dialog.show()

        // The scope is created on the spot, matching the launch in showPinDialog.
        CoroutineScope(Dispatchers.IO).launch { dialog.dialogShowCoroutine(this@DownloadFragment) }
    }

    /**
     * binding!! requires onCreateView to have run. Both observers use viewLifecycleOwner, so they
     * stop when the view is destroyed.
     */
    override fun init() {
        with(binding!!) {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@DownloadFragment.adapter
            }
            // If the player component or its offline database is unavailable, the list observer is
            // never registered.
            playerComponent?.offlineDatabase?.offlineDao()?.liveDataList()?.let { downloadsLiveData ->
                downloadsLiveData.observe(viewLifecycleOwner, OfflineListObserver(this@DownloadFragment))
            }

            WorkManager.getInstance(context!!).getWorkInfosByTagLiveData("MANUAL_DOWNLOAD_LICENSE").apply {
                observe(viewLifecycleOwner, DownloadListObserver(this@DownloadFragment))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so items left by other menu owners don't stay next to the
        // delete action.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_delete, menu)
        optionsMenu = menu
        // The click goes on the action view itself, because a custom action view does not deliver
        // clicks to onOptionsItemSelected.
        menu.findItem(R.id.actionDelete).actionView?.let {
            it.setOnClickListener(DeleteDownloadClickListener(this))
        }
    }

    /**
     * Builds ListBinding by hand from fragment_downloads. Each required view is looked up in turn,
     * and the first one missing throws a NullPointerException that names its resource. On success
     * the binding is stored for init and later cleared in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_downloads, container, false)
        val no_data_view = view.findViewById<View>(R.id.no_data_view)
        if (no_data_view != null) {
            val imageEmptyLogo = no_data_view.findViewById<AppCompatImageView>(R.id.imageEmptyLogo)
            if (imageEmptyLogo != null) {
                var textNoDataDescription = no_data_view.findViewById<AppCompatTextView>(R.id.textNoDataDescription)
                if (textNoDataDescription != null) {
                    var textNoDataTitle = no_data_view.findViewById<AppCompatTextView>(R.id.textNoDataTitle)
                    if (textNoDataTitle != null) {
                        val titleSubtitleBinding = TitleSubtitleBinding(no_data_view as ConstraintLayout, imageEmptyLogo, textNoDataTitle, textNoDataDescription)
                        val recyclerViewDownload = view.findViewById<RecyclerView>(R.id.recyclerViewDownload)
                        if (recyclerViewDownload != null) {
                            binding = ListBinding(view as ConstraintLayout, titleSubtitleBinding, recyclerViewDownload)
                            return binding!!.rootView
                        } else {
                            var id = R.id.recyclerViewDownload
                            val missingId = view.resources.getResourceName(id)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }
                    } else {
                        var id = R.id.textNoDataTitle
                        val missingId = no_data_view.resources.getResourceName(id)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                } else {
                    var id = R.id.textNoDataDescription
                    val missingId = no_data_view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            } else {
                var id = R.id.imageEmptyLogo
                val missingId = no_data_view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        } else {
            var id = R.id.no_data_view
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }

    /**
     * On the positive button, removeAllDownloads is called on the tracker and then delete() on the
     * offline DAO. An IllegalStateException from either is swallowed, and the dialog is dismissed
     * whichever button was pressed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                contentDownloadTracker?.removeAllDownloads()
                PlayerComponent.getInstance().offlineDatabase.offlineDao().delete()
            } catch (e: IllegalStateException) {
            }
        }
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        // The action mode is finished while its views still exist. The binding is dropped after
        // super so the fragment holds no views once they are destroyed.
        actionMode?.finish()
        super.onDestroyView()
        binding = null
    }


    override fun onResume() {
        super.onResume()
        // Logs this screen as "Downloads" on each resume.
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Downloads")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here lets the presenter's showError, showLoading and showSuccess calls reach
        // this fragment after the view exists.
        presenter().attachView(this)
    }
}
