/*
 * Asks the presenter to activate a tag and hands it two callbacks: the first swaps the current
 * sheet for an age-confirmation sheet built from the PIN dialog layout with the PIN inputs hidden,
 * and the second brings the title back. The confirm button passes onSuccess on to the age confirm
 * listener.
 */
package app.details.actions

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.hideView
import app.content.util.showWithAnimation
import app.details.actions.DialogCancelClick as CancelClickListener
import app.details.actions.DialogDismissClick as CloseClickListener
import app.details.actions.DialogExpandListener as PinDialogShowListener
import app.ui.details.list.actions.PinConfirmClickListener as AgeConfirmClickListener


suspend inline fun DetailsFragment.pinCheck(
    tagId: String,
    dialog: BottomSheetDialog,
    titleView: AppCompatTextView,
    noinline onSuccess: (Boolean) -> Unit
) {
    // The second lambda only restores titleView, which the first lambda hides.
    presenter().activate(
        tagId, {
            // The incoming dialog is dismissed and the title hidden before the new sheet is built,
            // so both sheets are never on screen together.
            dialog.dismiss()
            hideView(titleView)
            val pinDialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
            val view = View.inflate(context, R.layout.dialog_pin, null)
            view.findViewById<AppCompatTextView>(R.id.labelTitle).text =
                getString(R.string.viewing_restriction)
            view.findViewById<AppCompatTextView>(R.id.textLabelPin).text =
                getString(R.string.content_restriction_description)
            // With all four PIN fields hidden, the layout becomes a plain confirmation, and its
            // switch button is relabelled as the over-18 button.
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).visibility = View.GONE
            view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).visibility = View.GONE
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).visibility = View.GONE
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).visibility = View.GONE
            view.findViewById<AppCompatButton>(R.id.buttonSwitch).text =
                getString(R.string.i_am_over_18)

            val cancelButton = view.findViewById<AppCompatButton>(R.id.buttonCancel)
            cancelButton.showWithAnimation()
            cancelButton.setOnClickListener(CancelClickListener(pinDialog))
            view.findViewById<AppCompatButton>(R.id.buttonSwitch)
                .setOnClickListener(AgeConfirmClickListener(pinDialog, onSuccess))
            view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
                .setOnClickListener(CloseClickListener(pinDialog))
            pinDialog.setContentView(view)
            // Not cancelable, so the back press and touches outside the sheet do not close it.
            pinDialog.setCancelable(false)
            // Expands the sheet fully as soon as it is shown.
            pinDialog.setOnShowListener(
                PinDialogShowListener(
                    pinDialog
                )
            )
            pinDialog.show()
            // The blur runs in a fresh IO-dispatcher scope started after show(), so the call does
            // not run on the calling thread.
            CoroutineScope(Dispatchers.IO).launch {
                setDialogBlurredBackground(pinDialog, requireActivity())
            }
        }, {
            titleView.showWithAnimation()
        })
}
