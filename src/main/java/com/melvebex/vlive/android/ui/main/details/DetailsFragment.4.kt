package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import app.deeplink.ContentActionType
import app.vlive.client.android.base.action.PendingAction
import app.vlive.client.android.base.format.TextFormatter
import app.details.actions.DialogDismissListener
import app.vlive.client.android.ui.main.details.ParentalPinCallback
import app.details.actions.QualityClickListener
import app.details.actions.QualityHighClick
import app.details.actions.QualityLowClick
import app.details.actions.QualitySelectListener
import app.details.actions.RememberQualityListener
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.ui.decor.DebouncedClickListener
import app.vlive.client.android.util.AppUtils
import app.ui.common.FragmentNavigator
import app.network.parsing.DateDeserializer
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.google.android.exoplayer2.util.Util
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.streamnxt.plus.R
import app.content.util.i_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.jvm.internal.Ref

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener,
    ManageProfileDialog.ManageProfileCallback,
    DialogInterface.OnClickListener {

    private lateinit var content: Content
    private var hasPendingAction: Boolean = false
    private var isEpisodeView: Boolean = false
    private var currentPage: Int = 0
    private var objectId: String? = null
    private var screenTitle: String? = null
    private var isFavorite: Boolean? = false
    private var pagerAdapter: DetailPagerAdapter? = null
    private val availabilityIds by lazy { ArrayList<String>() }
    private val onViewClick: (View) -> Unit
    @SuppressLint("DefaultLocale")
    private val textFormatter: TextFormatter
    private var pendingAction: PendingAction? = null
    private var currentAction: ContentActionType? = null


    fun bindDownloadState(item: Content) {
        val configuration = PlayerComponent.getInstance().configuration
        val offlineDatabase = PlayerComponent.getInstance().offlineDatabase
        val dao = offlineDatabase.offlineDao()
        val currentDownload = dao.getLiveData(item.objectid)

        view?.findViewById<DownloadView>(R.id.textDownload)?.let {btnDownload ->
            val downloadLabel = btnDownload.findViewById<TextView>(R.id.download_label)
            downloadLabel?.let {
                currentDownload.observe(
                    viewLifecycleOwner,
                    DetailsFragment.DownloadStateColorObserver(
                        it
                    )
                )
            }
        }

        // Decodes the content stored with an existing download; the result is not used further
        val offline: Offline? = currentDownload.value
        offline?.contentData?.let {
            val json = Util.fromUtf8Bytes(it)
            val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()
            gson.fromJson<Content>(json, object : TypeToken<Content>() {}.type)
        }

        if (presenter().isPremium()) {
            item.objectType?.let {
                if (it == ObjectType.CONTENT)
                    view?.findViewById<DownloadView>(R.id.textDownload)?.also { download ->
                        download.setObserver(viewLifecycleOwner, currentDownload)
                    }
            }
        }

         getUserAvailabilityHelper()?.let { cdt ->
            if (i_2.y1(cdt)) {
                view?.findViewById<DownloadView>(R.id.textDownload)?.let {
                    if (i_2.y1(it)) {
                        if (getUserAvailabilityHelper() != null) {
                            view?.findViewById<DownloadView>(R.id.textDownload)
                        }

                        view?.findViewById<DownloadView>(R.id.textDownload)?.onDownloadActionListener =
                            DebouncedClickListener(
                                context = requireActivity(),
                                content = item,
                                config = configuration,
                                isPremium = presenter().isPremium(),
                                isDownloadBlocked = presenter().isDownloadBlocked(),
                                getUserAvailabilityHelper(),
                                subscriber = presenter().subscriber(),
                                download = view?.findViewById<DownloadView>(R.id.textDownload),
                                accessPreference = presenter().prefManager(),
                                purchaseAvailability = {
                                    currentAction = ContentActionType.DOWNLOAD
                                    handlePendingAction(it)
                                },
                                clearGuestVariables = {
                                    currentPage = 0
                                    currentAction = ContentActionType.DOWNLOAD

                                    if (!getUserAvailability().availability.isNullOrEmpty())
                                        refreshContent(currentAction, false)
                                    else
                                        CoroutineScope(Dispatchers.IO).launch {
                                            withContext(Dispatchers.Main) {
                                                refreshContent(currentAction, false)
                                            }
                                        }
                                },
                                playContent = { i_2.o3(context, R.string.url_not_found) },
                                isOnline = i_2.A1(context),
                                clickAction = { if (it) getDownloadFileSize(item) },
                                isParentalAllow = { _, contentData ->
                                    checkParentalRating(item)
                                    // The PIN dialog is currently never shown before a download
                                    val parentalStatus = false
                                    if (true == parentalStatus) {
                                        showPinDialog(requireContext(), ParentalPinCallback(this))
                                    } else {
                                        getPrefManager().setCheckPgFlag(true)
                                        view?.findViewById<DownloadView>(R.id.textDownload)?.performClick()
                                    }
                                },
                                isSubscriptionRequired = presenter().isSubscriptionRequired(),
                                openPlans = {
                                    if (it) {
                                        val activity = requireActivity()
                                        FragmentNavigator.addFragment(
                                            activity,
                                            PlansFragment.newInstance(
                                                true,
                                                from = "DetailActivity",
                                                screenName = screenTitle ?: "Content Details"
                                            ),
                                            R.id.mainContainer,
                                            true
                                        )
                                        (context as MainActivity).setToolbarTitle(getString(R.string.subscriptions))
                                    }
                                }
                            )
                    }
                }
            }
        }
    }

    private fun getDownloadFileSize(content: Content) {
        try {
            val selectedQuality = Ref.ObjectRef<Int>()
            selectedQuality.element = R.string.quality_high
            val rememberSettings = Ref.ObjectRef<Boolean>()
            rememberSettings.element = true
            val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
            val view = View.inflate(
                requireContext(),
                R.layout.dialog_pre_download_quality, null
            )
            val radioButtonHigh =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonHigh)
            radioButtonHigh.text =
                getString(R.string.quality_high) + makeSpaces(22) + i_2.t2(
                    AppUtils.pickFileSize(
                        R.string.quality_high, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonHigh.setOnClickListener(QualityHighClick(selectedQuality))
            val radioButtonMedium =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonMedium)
            radioButtonMedium.text =
                getString(R.string.quality_medium) + makeSpaces(16) + i_2.t2(
                    AppUtils.pickFileSize(
                        R.string.quality_medium, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonMedium.setOnClickListener(QualityClickListener(selectedQuality))
            val radioButtonLow =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonLow)
            radioButtonLow.text =
                getString(R.string.quality_low) + makeSpaces(22) + i_2.t2(
                    AppUtils.pickFileSize(
                        R.string.quality_low, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonLow.setOnClickListener(QualityLowClick(selectedQuality))
            val imageButtonClose =
                view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            imageButtonClose.setOnClickListener(DialogDismissListener(dialog))
            val checkBoxSetting =
                view.findViewById<AppCompatCheckBox>(R.id.defaultDownload)
            checkBoxSetting.isChecked = getPrefManager().isRememberDownloadSettings
            checkBoxSetting.setOnCheckedChangeListener(RememberQualityListener(rememberSettings, this))
            val btnDownload =
                view.findViewById<AppCompatButton>(R.id.btnDownload)
            btnDownload.setOnClickListener(
                QualitySelectListener(
                    rememberSettings,
                    this,
                    selectedQuality,
                    dialog
                )
            )
            if (i_2.y1(dialog)) {
                dialog.setCancelable(false)
                dialog.setContentView(view)
                dialog.show()
            }
        } catch (e: java.lang.Exception) {
            e.message
        }

    }
}
