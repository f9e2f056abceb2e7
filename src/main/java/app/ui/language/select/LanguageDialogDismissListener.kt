/*
 * Click handler that closes the LanguageDialog without saving any selection.
 */
package app.ui.language.select

import android.view.View
import com.melvebex.vlive.android.ui.setting.language.LanguageDialog

class LanguageDialogDismissListener(
    private val dialog: LanguageDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
