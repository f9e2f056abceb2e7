/*
 * Click listener that dismisses the owner's loading dialog.
 */
package app.main2

import android.view.View

class DialogDismissListener(
    private val owner: BaseMainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if loadingDialog is still null at click time.
        owner.loadingDialog!!.dismiss()
    }
}
