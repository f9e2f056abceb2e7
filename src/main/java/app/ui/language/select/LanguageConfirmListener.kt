/*
 * Confirms the language picked in LanguageDialog. It stores the choice through the presenter,
 * restarts the app at SplashActivity in a fresh task, sets languageChanged and closes the dialog.
 * With nothing selected, it only shows an error toast.
 */
package app.ui.language.select

import app.content.util.showToastMessage
import android.content.Intent
import android.view.View
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.language.LanguageDialog
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.streamnxt.plus.R

class LanguageConfirmListener(private val dialog: LanguageDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.selectedLanguage?.let {
            // The !! requires the selected entry to carry a language code.
            dialog.presenter().setLanguage(it.language!!)
            val appContext = dialog.requireActivity().applicationContext
            with(appContext) {
                if (this != null) {
                    val intent = Intent(this, SplashActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK drops the current activity stack, so the
                    // app starts again from the splash screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            dialog.prefManager.languageChanged = true
            dialog.dismiss()
        }
            ?: run {
                dialog.context?.let {
                    showToastMessage(
                        it,
                        dialog.getString(R.string.error_select_language)
                    )
                }
            }
    }
}
