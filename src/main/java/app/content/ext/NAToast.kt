package app.content.ext

import android.content.Context
import app.content.util.showToastMessage

/**
 * Shows a short toast with the given text.
 */
object NAToast {
    fun show(context: Context?, message: String?) = showToastMessage(context, message)
}
