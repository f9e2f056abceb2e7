/*
 * Receives the birth date picked on the profile screen. It stores the date both in the shared Ref
 * holder and in fragment.dob, then writes it into the editDob field with the pattern dd MMMM yyyy.
 */
package app.profile.listeners

import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import java.util.Calendar
import kotlin.jvm.internal.Ref
import android.app.DatePickerDialog
import android.widget.DatePicker
import app.content.util.formatDate

class ProfileDateListener(
    private val calendar: Ref.ObjectRef<Calendar>,
    private val fragment: ProfileFragment
) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        with(calendar) {
            // Current time with year, month and day replaced; the month is zero-based, so 0 means
            // January.
            element =
                (Calendar.getInstance().apply {
                    set(year, month, dayOfMonth)
                })
            fragment.dob = element
            // If the fragment has no view or no editDob field, the text update is skipped, but dob
            // has already been set.
            fragment.view?.findViewById<AppCompatEditText>(R.id.editDob)?.apply {
                setText(calendar.element.time.formatDate("dd MMMM yyyy"))
            }
        }
    }
}
