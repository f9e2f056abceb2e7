/*
 * On click, dismisses the server-down dialog and invokes its listener with true, each only if set.
 */
package app.splash

import android.view.View
import com.melvebex.vlive.android.ui.splash.ServerDownDialog

/**
 * An implementation of the OnClickListener.
 */
class ServerDownDismissListener(private val dialog: ServerDownDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dialog?.dismiss()
        dialog.listener?.invoke(true)
    }
}
