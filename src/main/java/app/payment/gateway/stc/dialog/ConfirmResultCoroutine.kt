package app.payment.gateway.stc.dialog

import com.melvebex.vlive.android.ui.payment.gateway.stc.StcBahrainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import app.content.util.AppUtils.setDialogBlurredBackground

/**
 * Invoked as a suspend function; passes the dialog and activity to setDialogBlurredBackground.
 */
class ConfirmResultCoroutine(private val dialog: BottomSheetDialog, private val activity: StcBahrainActivity) {
   suspend operator fun invoke(scope: CoroutineScope){
       setDialogBlurredBackground(dialog, activity)
   }
}
