/*
 * Click handler that runs the dialog's optional onDismiss callback first, then dismisses the
 * dialog.
 */
package app.details.purchase

import android.view.View
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

internal class ConfirmClickListener(private val fragment: PurchaseDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.onDismiss?.invoke()
        fragment.dismiss()
    }

}
