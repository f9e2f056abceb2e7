package app.payment.update.dialog

import android.view.View
import app.content.util.hideKeyboard
import com.melvebex.vlive.android.ui.payment.dialog.update.UpdateUserInformation

internal class CloseButtonListener(
    private val dialog: UpdateUserInformation
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Hide the keyboard first, because after dismissing, the dialog's context and views may no
        // longer be available.
        dialog.requireContext().hideKeyboard(dialog.binding.iconView)
        dialog.dismiss()
    }
}
