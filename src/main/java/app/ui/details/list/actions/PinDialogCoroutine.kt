/*
 * Closes the current dialog, hides the given text view and asks the view model to
 * cancelSubscription with the PIN. The first callback builds a new bottom sheet from the PIN
 * layout, recast as a viewing-restriction notice: the four PIN fields are hidden, and the switch
 * button is relabelled as an over-18 confirmation that forwards to the caller's function. The
 * second callback only shows the hidden text view again. After the new sheet is shown, a
 * main-thread coroutine waits for it to report showing and then moves focus onto its gradient
 * card.
 */
package app.ui.details.list.actions

import app.content.util.showWithAnimation
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.createCoroutineScope
import app.content.util.hideView

suspend fun pinDialogCoroutine(
    dialog: BottomSheetDialog,
    it: AppCompatTextView,
    fragment: DetailListFragment,
    pin: String,
    function: (Boolean) -> Unit
){
    // The caller's dialog is closed and the trigger view hidden before the view model call is
    // made.
    dialog.dismiss()
    hideView(it)
    // The first lambda builds the restriction sheet; the second takes one ignored argument and
    // only re-shows the trigger view.
    DetailListFragment.getViewModel(fragment).cancelSubscription(
        pin,
        {
            val dialogBox = BottomSheetDialog(
                fragment.requireContext(),
                R.style.CustomBottomSheetDialogTheme
            )
            // Reuses the PIN dialog layout; the title, description and switch button are
            // relabelled below so it reads as a restriction notice.
            val view = View.inflate(fragment.context, R.layout.dialog_pin, null)
            view.findViewById<AppCompatTextView>(R.id.labelTitle).text = fragment.getString(
                R.string.viewing_restriction
            )
            view.findViewById<AppCompatTextView>(R.id.textLabelPin).text = fragment.getString(
                R.string.content_restriction_description
            )
            // All four PIN entry fields are hidden, since this sheet asks for age confirmation
            // rather than a PIN.
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).setVisibility(View.GONE)
            view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).setVisibility(View.GONE)
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).setVisibility(View.GONE)
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).setVisibility(View.GONE)
            view.findViewById<AppCompatButton>(R.id.buttonSwitch).text = fragment.getString(
                R.string.i_am_over_18
            )
            // The cancel, confirm and close listeners all receive this same dialogBox instance.
            view.findViewById<AppCompatButton>(R.id.buttonCancel).also {
                showWithAnimation(
                    it
                )
                it.setOnClickListener(CancelDialogClickListener(dialogBox))
            }
            // The relabelled switch button forwards the caller's function to
            // PinConfirmClickListener.
            view.findViewById<AppCompatButton>(R.id.buttonSwitch)
                .setOnClickListener(
                    PinConfirmClickListener(
                        dialogBox,
                        function
                    )
                )
            view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
                .setOnClickListener(DismissClickListener(dialogBox))
            dialogBox.setContentView(view)
            // Not cancelable, so a back press or a touch outside the sheet does not close it.
            dialogBox.setCancelable(false)
            dialogBox.setOnShowListener(BottomSheetExpandListener(dialogBox))
            dialogBox.show()
            // Launched on Main so the view lookup and focus request run on the UI thread; it loops
            // until isShowing is true, then focuses layoutGradient if that view exists.
            createCoroutineScope(
                Dispatchers.Main
            ).launch {
                var isVisible = false
                while (!isVisible) {
                    isVisible = dialogBox.isShowing
                    if (isVisible) {
                        dialogBox.findViewById<MaterialCardView>(
                            R.id.layoutGradient
                        )?.requestFocus()
                        isVisible = true
                    }
                }
            }
        },
        { _ ->
            showWithAnimation(it)
        }
    )
}
