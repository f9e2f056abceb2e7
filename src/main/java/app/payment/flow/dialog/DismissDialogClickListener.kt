/*
 * Closes the cancellation dialog without calling its listener or reading the chosen reason or
 * typed text.
 */
package app.payment.flow.dialog

import android.view.View
import com.melvebex.vlive.android.ui.payment.dialog.CancellationDialog

/**
 * Click listener for dismissing dialog
 */
class DismissDialogClickListener(
    private val dialog: CancellationDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dialog?.dismiss()
    }
}
