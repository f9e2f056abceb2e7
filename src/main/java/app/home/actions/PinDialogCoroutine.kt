/*
 * Asks the presenter for profile details for the given query and branches on the outcome. The
 * first callback hides the title, dismisses the current dialog and builds a new bottom sheet from
 * the PIN layout. That layout is reused as a restriction prompt: all four PIN fields are hidden
 * and the main button is relabelled. The sheet's buttons get dismiss or confirm listeners, and the
 * confirm listener receives the caller's callback. The sheet is then shown expanded and handed to
 * the fragment. The second callback shows the title again.
 */
package app.home.actions

import android.view.View
import app.content.util.showWithAnimation
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.hideView

class PinDialogCoroutine(private val fragment: HomeFragment, private val query: String, private val titleView: AppCompatTextView, private val dialog: BottomSheetDialog, private val callback: (Boolean) -> Unit) {
    suspend operator fun invoke() {
        // The two lambdas are passed by position, and the presenter decides which outcome runs
        // each one.
        fragment.presenter().fetchProfileDetails(
            query,
            {
                hideView(titleView)
                // The earlier dialog is closed before the new sheet is created, so the two are
                // never on screen together.
                dialog.dismiss()
                val bottomSheetDialog =
                    BottomSheetDialog(
                        fragment.requireContext(),
                        R.style.CustomBottomSheetDialogTheme
                    )
                val bottomSheetView =
                    View.inflate(fragment.context, R.layout.dialog_pin, null)
                bottomSheetView.findViewById<AppCompatTextView>(R.id.labelTitle).text =
                    fragment.getString(R.string.viewing_restriction)
                bottomSheetView.findViewById<AppCompatTextView>(R.id.textLabelPin).text =
                    fragment.getString(R.string.content_restriction_description)
                // With every PIN input hidden, the sheet asks only for a confirmation through
                // buttonSwitch.
                bottomSheetView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).visibility =
                    View.GONE
                bottomSheetView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).visibility =
                    View.GONE
                bottomSheetView.findViewById<AppCompatEditText>(R.id.editTextPinThird).visibility =
                    View.GONE
                bottomSheetView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).visibility =
                    View.GONE
                bottomSheetView.findViewById<AppCompatButton>(R.id.buttonSwitch).text =
                    fragment.getString(R.string.i_am_over_18)
                showWithAnimation(bottomSheetView.findViewById<Button>(R.id.buttonCancel))
                bottomSheetView.findViewById<Button>(R.id.buttonCancel)
                    .setOnClickListener(DismissDialogListener(bottomSheetDialog))
                // The confirm listener gets the new sheet and the caller's callback; the Boolean
                // passed to the callback is decided inside that listener.
                bottomSheetView.findViewById<AppCompatButton>(R.id.buttonSwitch)
                    .setOnClickListener(
                        PinDialogConfirmListener(bottomSheetDialog, callback)
                    )
                bottomSheetView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
                    .setOnClickListener(DialogDismissListener(bottomSheetDialog))
                bottomSheetDialog.setContentView(bottomSheetView)
                // A non-cancelable sheet ignores back presses and outside taps, so only its wired
                // buttons can close it.
                bottomSheetDialog.setCancelable(false)
                // The show listener must be attached before show() so that it runs when the sheet
                // appears and expands it fully.
                bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog))
                bottomSheetDialog.show()
                // This uses its own Main-dispatcher scope, not the fragment's lifecycle scope, so
                // the launch is not cancelled along with the fragment.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.showPinDialogSuspend(bottomSheetDialog)
                }
            },
            {
                showWithAnimation(titleView)
            }
        )
    }
}
