/*
 * Click listener that dismisses the fragment's message dialog, throwing if that dialog is null.
 */
package app.setting.plan

import android.view.View
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlansCloseDialogListener(val fragment: PlansFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.messageDialog!!.dismiss()
    }
}
