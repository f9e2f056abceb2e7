/*
 * Runs after OTP verification and branches on action. For "parentalControlPinSet" it sends the
 * fragment's pendingPin with the current and next PINs to the presenter's updateProfile. For any
 * other action it builds and shows a non-cancelable PIN bottom sheet whose submit button hands the
 * four digit fields, pins, pinType and action to ChangePinClickListener. The digit fields are
 * chained through text watchers and backspace key listeners so focus moves between them, and once
 * the dialog is shown ShowPinDialogCoroutine is launched.
 */
package app.parentalcontrol.pin

import kotlinx.coroutines.launch
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.api.model.LookUpType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import app.content.util.AppUtils as CommonUtils
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope

class PinOtpVerifiedCoroutine(
        private var action: String,
        private var fragment: ParentalControlFragment,
        private var currentPin: String?,
        private var nextPin: String,
        private var pinType: LookUpType
) {
    suspend operator fun invoke() {
        // This is an exact, case-sensitive match; any other string, including an empty one, takes
        // the dialog branch.
        if (action.equals("parentalControlPinSet")) {
            // A null pendingPin is sent as an empty string, while currentPin must be non-null
            // here.
            ParentalControlFragment.presenterOf(fragment).updateProfile(
                    fragment.pendingPin ?: "",
                    currentPin!!,
                    nextPin!!
            )

        } else {

            var dialog: BottomSheetDialog? = BottomSheetDialog(
                    fragment!!.requireContext(),
                    R.style.CustomBottomSheetDialogTheme
            );

            // Inflated with no parent, so it is attached only by setContentView below.
            val dialogView: View = View.inflate(
                    fragment!!.context,
                    R.layout.dialog_pin,
                    null
            )

            var editTextPinFirst: AppCompatEditText
            var editTextPinSecond: AppCompatEditText
            var editTextPinThird: AppCompatEditText
            var editTextPinFourth: AppCompatEditText

            var textLabelPin: TextView
            var textViewForgotPin: TextView
            var errorEditTextPin: AppCompatTextView
            var submitPinButton: AppCompatButton
            var buttonDismiss: AppCompatImageButton

            editTextPinFirst = dialogView.findViewById(R.id.editTextPinFirst)
            editTextPinSecond = dialogView.findViewById(R.id.editTextPinSecond)
            editTextPinThird = dialogView.findViewById(R.id.editTextPinThird)
            editTextPinFourth = dialogView.findViewById(R.id.editTextPinFourth)

            textLabelPin = dialogView.findViewById<AppCompatTextView>(R.id.textLabelPin)
            textViewForgotPin = dialogView.findViewById<AppCompatTextView>(R.id.forgotPin)
            errorEditTextPin = dialogView.findViewById(R.id.textErrorMessage)
            val labelTitle: AppCompatTextView = dialogView.findViewById(R.id.labelTitle)
            // Title and label are set to the edit-PIN texts, replacing the layout's own.
            labelTitle.setText(fragment!!.requireContext().getString(R.string.edit_pin))
            textLabelPin.setText(fragment!!.requireContext().getString(R.string.enter_reset_pin))

            // Each watcher gets the neighbours it may move focus to; for example, the second
            // field's watcher gets the first and third fields.
            editTextPinFirst.addTextChangedListener(PinFirstWatcher(editTextPinSecond))
            editTextPinSecond.addTextChangedListener(
                    PinDigitFocusWatcher(editTextPinFirst, editTextPinThird)
            )
            editTextPinThird.addTextChangedListener(
                    PinDigitFocusWatcherAlt(editTextPinSecond, editTextPinFourth)
            )
            editTextPinFourth.addTextChangedListener(
                    PinFourthDigitWatcher(editTextPinThird, editTextPinFourth, dialogView)
            )

            // Backspace listeners go on the second to fourth fields, each given the field before
            // it; the first field has none.
            editTextPinSecond.setOnKeyListener(
                    PinBackspaceListenerF(dialogView!!, editTextPinSecond, editTextPinFirst)
            )
            editTextPinThird.setOnKeyListener(PinBackspaceListenerB(dialogView!!, editTextPinThird, editTextPinSecond))
            editTextPinFourth.setOnKeyListener(PinBackspaceListenerE(dialogView!!, editTextPinFourth, editTextPinThird))

            // This id and the close button's id come from the com.melvebex.vlive.android R class,
            // not the imported one.
            submitPinButton = dialogView.findViewById(com.melvebex.vlive.android.R.id.buttonSwitch)
            // Receives the dialog instance shown below, plus currentPin, nextPin, pinType and
            // action unchanged.
            submitPinButton.setOnClickListener(
                    ChangePinClickListener(
                            editTextPinFirst,
                            editTextPinSecond,
                            editTextPinThird,
                            editTextPinFourth,
                            fragment!!,
                            dialogView,
                            dialog!!,
                            currentPin,
                            nextPin,
                            pinType!!,
                            action
                    )
            )

            textViewForgotPin.setOnClickListener(ParentalControlRefreshClickListener(fragment!!))
            buttonDismiss = dialogView.findViewById(com.melvebex.vlive.android.R.id.imageButtonClose)
            buttonDismiss.setOnClickListener(DismissDialogClickListener(dialog!!))

            dialog!!.setContentView(dialogView!!)

            // Back presses and outside touches do not close the sheet.
            dialog!!.setCancelable(false)
            // Set before show() so the listener is in place when the show event fires.
            dialog!!.setOnShowListener(ExpandBottomSheetListener(dialog!!))
            dialog!!.show()

            // Started after show() in a new scope on the IO dispatcher; this method returns
            // without waiting for it.
            createCoroutineScope(Dispatchers.IO).launch {
                    ShowPinDialogCoroutine(dialog!!, fragment!!).run()
            }
        }
    }
}
