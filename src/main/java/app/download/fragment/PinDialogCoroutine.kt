/*
 * Calls the presenter's restorePurchase with two callbacks. The first hides the subscription
 * button, closes the given sheet and opens a viewing-restriction sheet built from the PIN layout.
 * The second shows the subscription button again. In the new sheet the four PIN fields are hidden,
 * so the switch button, labelled as an over-18 confirmation, passes pinCallback on through
 * PinConfirmClickListener.
 */
package app.download.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R as AppR
import app.content.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.hideView
import app.content.util.showWithAnimation

internal suspend fun DownloadFragment.pinDialogCoroutine(key: String, subscriptionButton: AppCompatTextView, bottomSheetDialog: BottomSheetDialog, pinCallback: (Boolean) -> Unit) {
    presenter().restorePurchase(key, {
        hideView(subscriptionButton)
        bottomSheetDialog.dismiss()
        val dialogPin = BottomSheetDialog(requireContext(), AppR.style.CustomBottomSheetDialogTheme)
        val viewPin = View.inflate(context, AppR.layout.dialog_pin, null)
        viewPin.findViewById<AppCompatTextView>(AppR.id.labelTitle).text = getString(AppR.string.viewing_restriction)
        viewPin.findViewById<AppCompatTextView>(AppR.id.textLabelPin).text =
            getString(AppR.string.content_restriction_description)
        // Hiding all four digit fields turns the PIN dialog into a plain confirmation, and no PIN
        // text is read here.
        viewPin.findViewById<AppCompatEditText>(R.id.editTextPinFirst).visibility = View.GONE
        viewPin.findViewById<AppCompatEditText>(R.id.editTextPinSecond).visibility = View.GONE
        viewPin.findViewById<AppCompatEditText>(R.id.editTextPinThird).visibility = View.GONE
        viewPin.findViewById<AppCompatEditText>(R.id.editTextPinFourth).visibility = View.GONE
        viewPin.findViewById<AppCompatButton>(R.id.buttonSwitch)
            .text = getString(AppR.string.i_am_over_18)
        val buttonCancel = viewPin.findViewById<AppCompatButton>(AppR.id.buttonCancel)
        showWithAnimation(buttonCancel)
        buttonCancel.setOnClickListener(
            CancelDialogClickListener(dialogPin)
        )
        viewPin.findViewById<AppCompatButton>(R.id.buttonSwitch).setOnClickListener(
            PinConfirmClickListener(dialogPin, pinCallback)
        )
        viewPin.findViewById<AppCompatImageButton>(R.id.imageButtonClose).setOnClickListener(
            DialogDismissListener(dialogPin)
        )
        dialogPin.setContentView(viewPin)
        // Because the sheet is not cancelable, a back press or an outside tap cannot close it, so
        // only the listeners set above can.
        dialogPin.setCancelable(false)
        dialogPin.setOnShowListener(
            ExpandBottomSheetListener(dialogPin)
        )

        dialogPin.show()
        // The sheet is shown first, and then the blur is applied from a coroutine launched on IO
        // that dialogShowCoroutine moves back to the main thread. This scope is a fresh
        // CoroutineScope, not the fragment's.
        CoroutineScope(Dispatchers.IO).launch {
            dialogPin.dialogShowCoroutine(this@pinDialogCoroutine)
        }
    }, {
        showWithAnimation(subscriptionButton)
    })
}
