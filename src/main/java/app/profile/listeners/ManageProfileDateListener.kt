package app.profile.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import c.s.f.t0
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.content.util.i_2
import java.util.Calendar
import kotlin.jvm.internal.Ref

class ManageProfileDateListener(
    private val calendar: Ref.ObjectRef<Calendar>,
    private val dialog: ManageProfileDialog
) :
    DatePickerDialog.OnDateSetListener {
    /**
     * Calendar.getInstance keeps the current time of day. set replaces only the year, the
     * zero-based month and the day.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        with(calendar) {
            element = (Calendar.getInstance().apply { set(year, month, dayOfMonth) })
            dialog.view?.findViewById<AppCompatEditText>(R.id.editDob)?.setText(
                i_2.p0(element.time, "dd MMMM yyyy")
            )
        }
        // dob holds the same Calendar that is shown in editDob, so the comparison below uses the
        // picked date.
        dialog.dob = this.calendar.element
        val age = t0.S(dialog.dob)
        // At or above prefManager.age, the PIN row is turned off. Below it, pinEnabled is cleared
        // only when i_2.z1(pinValue) holds; otherwise the PIN state is left as it was.
        if (age >= dialog.prefManager.age) {
            i_2.O2(dialog.view?.findViewById<AppCompatTextView>(R.id.textPinLabel), false, false, 3)
            i_2.O2(dialog.view?.findViewById<ConstraintLayout>(R.id.pin_layout), false, false, 3)
            dialog.pinEnabled = false
        } else if (i_2.z1(dialog.pinValue)) {
            dialog.pinEnabled = false
            i_2.j1(dialog.view?.findViewById<AppCompatTextView>(R.id.textPinLabel), false, 1)
            i_2.j1(dialog.view?.findViewById<ConstraintLayout>(R.id.pin_layout), false, 1)
        }
    }
}
