/*
 * Handles a date picked in ManageProfileDialog. It builds a Calendar from the picked date, writes
 * it into the editDob field and stores it on the dialog. It then compares the derived age with
 * prefManager.age to decide whether the PIN views are shown or hidden. The caller shares the Ref
 * holder with this listener, so it sees the newly chosen Calendar after the callback.
 */
package app.profile.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.content.util.AppUtils.hideViewWithAnimation
import app.content.util.formatDate
import app.content.util.isNull
import app.content.util.showWithAnimation
import app.ui.common.getAgeInYears

class ManageProfileDateListener(
    private val calendar: Ref.ObjectRef<Calendar>,
    private val dialog: ManageProfileDialog
) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        with(calendar) {
            // Starts from the current instant and replaces only year, month and day, so the time
            // of day stays as now. The month is zero-based, so picking March 2010 arrives here as
            // month 2.
            element = (Calendar.getInstance().apply { set(year, month, dayOfMonth) })
            dialog.view?.findViewById<AppCompatEditText>(R.id.editDob)?.setText(
                element.time.formatDate("dd MMMM yyyy")
            )
        }
        // Must be assigned before the age check, because the next line reads the age back from the
        // dialog rather than from the Ref.
        dialog.dobCalendar = this.calendar.element
        // dobCalendar was set to a non-null Calendar just above, so this assertion cannot fail
        // here.
        val age = dialog.dobCalendar!!.getAgeInYears()
        // At or above prefManager.age, the PIN row is turned off. Below it, pinEnabled is cleared
        // only when isNull(pinValue) holds; otherwise the PIN state is left as it was.
        if (age >= dialog.prefManager.age) {
            // For an age at or above the threshold, the PIN label and layout are shown and
            // pinRequired is cleared.
            dialog.view?.findViewById<AppCompatTextView>(R.id.textPinLabel).showWithAnimation()
            dialog.view?.findViewById<ConstraintLayout>(R.id.pin_layout).showWithAnimation()
            dialog.pinRequired = false
        } else if (dialog.profile?.profilePin.isNull()) {
            // With prefManager.age of 18, a picked date giving age 17 and a profile without a PIN
            // takes this branch, so both PIN views are hidden.
            dialog.pinRequired = false
            hideViewWithAnimation(dialog.view?.findViewById<AppCompatTextView>(R.id.textPinLabel), false)
            hideViewWithAnimation(dialog.view?.findViewById<ConstraintLayout>(R.id.pin_layout), false)
        }
    }
}
