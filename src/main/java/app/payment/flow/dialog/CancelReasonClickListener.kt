/*
 * Validates the cancellation dialog's chosen reason and typed text, then reports them through the
 * dialog's listener or shows a toast. The reasons map pairs each reason key with a string flag
 * that is parsed as a Boolean. A flag of true means text is required. Any other flag, or no map
 * entry, means text is optional. Every successful path calls onReasonSelected before dismissing
 * the dialog.
 */
package app.payment.flow.dialog

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.payment.dialog.CancellationDialog
import com.streamnxt.plus.R
import app.content.util.showToastMessage

/**
 * Click listener for submitting cancellation reason
 */
class CancelReasonClickListener(
    private val dialog: CancellationDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Keeps only the map entry whose key equals selectedReason, so the lookups below find at
        // most one value.
        val filteredAmenities = dialog.cancellationReasons.filter { path ->
            path.key == dialog.selectedReason
        }
        // Stays null-safe: a missing key or null value gives false, and String.toBoolean is true
        // only for "true", ignoring case.
        val isOptionSelected =
            if (AppUtils.isNotNull(filteredAmenities.get(dialog.selectedReason))) {
                filteredAmenities.get(dialog.selectedReason)?.toBoolean()
            } else {
                false
            }
        // Reason needs text. With flag "true" and text " too long ", this sends "Other:too long"
        // for the reason "Other".
        if (!TextUtils.isEmpty(
                dialog.requireView()
                    .findViewById<AppCompatEditText>(com.melvebex.vlive.android.R.id.editReason).text
            ) && isOptionSelected == true
        ) {
            dialog.listener?.onReasonSelected(
                "${dialog.selectedReason}:${
                    dialog.requireView()
                        .findViewById<AppCompatEditText>(com.melvebex.vlive.android.R.id.editReason).text?.trim()
                }"
            )
            dialog.dialog?.dismiss()
        } else if (isOptionSelected == false && dialog.selectedReason != dialog.requireContext()
                .getString(R.string.select_reason)
        ) {
            // Placeholder excluded. Any typed text is still appended in the same "reason:text"
            // form; otherwise the bare reason is sent.
            if (!TextUtils.isEmpty(
                    dialog.requireView()
                        .findViewById<AppCompatEditText>(com.melvebex.vlive.android.R.id.editReason).text
                )
            ) {
                dialog.listener?.onReasonSelected(
                    "${dialog.selectedReason}:${
                        dialog.requireView()
                            .findViewById<AppCompatEditText>(com.melvebex.vlive.android.R.id.editReason).text?.trim()
                    }"
                )
            } else {
                dialog.listener?.onReasonSelected(dialog.selectedReason!!)
            }
            dialog.dialog?.dismiss()
        } else {
            // Reached when no real reason is picked, or when a reason that needs text has an empty
            // box.
            showToastMessage(dialog.requireContext(), dialog.getString(R.string.reason))
        }
    }
}
