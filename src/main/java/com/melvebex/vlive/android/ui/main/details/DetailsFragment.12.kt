package com.melvebex.vlive.android.ui.main.details

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import app.deeplink.ContentActionType
import app.deeplink.action.ContentFilter
import app.details.actions.DialogCancelClick
import app.details.actions.DismissDialogClickListener
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView, LoginDialogBottomSheet.LoginDialogListener,
ChooseProfileDialogFragment.ProfileSelectionListener,
ManageProfileDialog.ManageProfileCallback, DialogInterface.OnClickListener {

    private var activityResultHandled: Boolean = false
    private var buttonText: String? = null
    private lateinit var listInfos: List<ListInfo>
    private var screenTitle: String? = null
    private var pendingAction: ContentFilter? = null
    private var relatedContents: List<Content>? = null


    fun showErrorDialog(errorMessage: String?) {
        try {
            val mBottomSheetDialog =
                    Dialog(requireContext(), com.streamnxt.plus.R.style.AppTheme_DialogTheme)
            val sheetView: View =
                    View.inflate(requireContext(), com.streamnxt.plus.R.layout.dialog_logout, null)
            (sheetView.findViewById<View>(R.id.labelTitle) as AppCompatTextView).text =
                    getString(com.streamnxt.plus.R.string.error)
            (sheetView.findViewById<View>(R.id.textInformation) as AppCompatTextView).text = errorMessage ?: ""
            // Only the OK button stays visible in this error dialog.
            sheetView.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
            sheetView.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(com.streamnxt.plus.R.string.ok)
            sheetView.findViewById<AppCompatButton>(R.id.buttonLogout).setOnClickListener(DismissDialogClickListener(mBottomSheetDialog))
            sheetView.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener(DialogCancelClick(mBottomSheetDialog))
            if (AppUtils.isNotNull(mBottomSheetDialog)) {
                // Back and outside taps cannot close this dialog, so the OK button is the only way
                // to dismiss it.
                mBottomSheetDialog.setCancelable(false)
                mBottomSheetDialog.setContentView(sheetView)
                mBottomSheetDialog.show()
            }
        } catch (e: Exception) {
        }
    }


    override fun onLoginCancelled() {
        // Any deferred action is dropped once login is cancelled.
        pendingAction = ContentFilter.NONE
    }

    override fun onManageProfileFailed() {
    }


    fun showWarningSheet(message: String?) {
        try {
            WarningBottomSheet.newInstance(
                message = message ?: getString(com.streamnxt.plus.R.string.kids_payment_restriction),
                negativeButtonText = com.streamnxt.plus.R.string.cancel,
                showNegativeButton = true,
                listener = this,
                showCloseButton = false,
                isDismissible = true,
                isCancelable = true
            )
                .show(childFragmentManager, null)
        } catch (e: IllegalStateException) {
        }
    }


    override fun showTitle(id: String?, title: String?) {
        try {
            getContent()
            presenter().setContent(getContent())
            var content: Content? = null
            // Prefer the entry whose id matches, else fall back to the first entry of the list
            if (AppUtils.isNotNull(id) && listInfos.isNotEmpty()) {
                val list = listInfos[0].contentList

                if (!list.isNullOrEmpty()) {
                    content = listInfos[0].contentList?.firstOrNull { it.objectid == id }
                    // No entry matched the id, so the first item of the first list is played
                    // instead.
                    if (AppUtils.isNull(content)) {
                        content = listInfos[0].contentList?.get(0)
                    }
                    if (content == null) {
                        return
                    }
                    refreshContent(
                        this,
                        ContentActionType.PLAY,
                        this.activityResultHandled,
                        false,
                        content,
                        4
                    )
                    // Returning here keeps the fallback below from calling refreshContent a second
                    // time.
                    return
                }

            }
            // Reached when id is null, listInfos is empty or the first list is null or empty; only
            // the first list of listInfos is ever consulted.
            if (listInfos.isNotEmpty() && !listInfos[0].contentList.isNullOrEmpty()) {
                content = listInfos[0].contentList?.get(0);
                if (content != null) {
                    refreshContent(
                            this,
                            ContentActionType.PLAY,
                            this.activityResultHandled,
                            false,
                            content,
                            4
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns a string of exactly big spaces, or an empty string when big is zero or negative;
     * makeSpaces(3) gives three spaces.
     */
    fun makeSpaces(big: Int): String? {
        if (big < 1) return ""
        var temp = " "
        var big = big
        // Starts from one space and appends big minus one more, so a big of 1 skips the loop and
        // returns a single space.
        while (big > 1) {
            temp += " "
            big--
        }
        return temp
    }

}
