/*
 * Click handler that only dismisses the purchase dialog and does not invoke its onDismiss
 * callback.
 */
package app.details.purchase

import android.view.View
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

internal class DismissClickListener(private val fragment: PurchaseDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
