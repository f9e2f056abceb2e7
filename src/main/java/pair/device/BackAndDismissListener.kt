/*
 * Click handler that sends a back press to the fragment's activity and then dismisses the dialog;
 * without an activity, only the dismiss happens.
 */
package pair.device

import android.app.Dialog
import android.view.View
import com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile

class BackAndDismissListener(private val fragment: PairDeviceFragmentMobile, private val dialog: Dialog) :  View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.onBackPressed()
        dialog.dismiss()
    }
}
