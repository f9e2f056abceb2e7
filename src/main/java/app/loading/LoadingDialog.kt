/*
 * Non-cancellable loading dialog in LoadDialogTheme style that shows the given layout, which is
 * dialog_load by default.
 */
package app.loading

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.streamnxt.plus.R

class LoadingDialog(
    context: Context,
    private var layoutRes: Int = R.layout.dialog_load
) : AlertDialog(context, R.style.LoadDialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setCancelable(false)
    }
}
