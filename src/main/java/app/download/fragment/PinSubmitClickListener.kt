/*
 * Handles the submit click of a four-field PIN dialog. It joins the trimmed text of the four
 * fields, and if the result is exactly four characters long, it clears the fields, refocuses the
 * first one and hands the PIN, title view, dialog and result callback to the fragment's
 * pinDialogCoroutine. That call runs on the view lifecycle scope. Any other length shows an
 * invalid-PIN toast.
 */
package app.download.fragment

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

class PinSubmitClickListener(
    private val rootView: View,
    private val fragment: DownloadFragment,
    private val context: Context,
    private val titleView: AppCompatTextView,
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each field is trimmed before joining, so fields holding 1, 2, 3 and 4 give "1234".
        val pinEntered = StringBuilder()
            .append(rootView.findViewById<AppCompatEditText>(id.editTextPinFirst).text?.trim())
            .append(rootView.findViewById<AppCompatEditText>(id.editTextPinSecond).text?.trim())
            .append(rootView.findViewById<AppCompatEditText>(id.editTextPinThird).text?.trim())
            .append(rootView.findViewById<AppCompatEditText>(id.editTextPinFourth).text?.trim())
            .toString()
        // The check counts characters, not fields: fields holding 1, 23, 4 and an empty string
        // also give length 4 and pass.
        if (pinEntered.length == 4) {
            // The fields are cleared before verification starts, so a retry begins from an empty
            // first field.
            rootView.findViewById<AppCompatEditText>(id.editTextPinFirst).setText("")
            rootView.findViewById<AppCompatEditText>(id.editTextPinSecond).setText("")
            rootView.findViewById<AppCompatEditText>(id.editTextPinThird).setText("")
            rootView.findViewById<AppCompatEditText>(id.editTextPinFourth).setText("")
            rootView.findViewById<AppCompatEditText>(id.editTextPinFirst).requestFocus()
            // The launch is tied to the fragment's view lifecycle and is cancelled when that view
            // is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.pinDialogCoroutine(
                    pinEntered,
                    titleView,
                    dialog,
                    pinVerified
                )
            }
        } else {
            // Input of any other length leaves the fields as typed.
            showToastMessage(
                context,
                fragment.requireContext().getString(R.string.invalid_pin_entered)
            )
        }
    }
}
