package app.payment.gateway.stc.dialog

import com.melvebex.vlive.android.ui.payment.gateway.stc.StcBahrainActivity
import d.i.b.f.f.d_2
import app.content.util.i_2
import h.a.c0

/**
 * Invoked as a suspend function; passes the dialog and activity to i_2.h.
 */
class ConfirmResultCoroutine(private val dialog: d_2, private val activity: StcBahrainActivity) {
   suspend operator fun invoke(scope: c0){
       i_2.h(dialog, activity)
   }
}
