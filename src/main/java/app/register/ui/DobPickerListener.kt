/*
 * Handles the date-of-birth picker. It stores the picked date into a Calendar reference shared
 * with the sign-up activity, clears any visible date error, and writes the formatted date into the
 * date-of-birth field. The Ref.ObjectRef lets the holder of the same reference read the new
 * Calendar after this listener replaces it.
 */
package app.register.ui

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.content.util.formatDate
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.register.SignUpActivity
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DobPickerListener(
    private val calendarRef: Ref.ObjectRef<Calendar>,
    private val activity: SignUpActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(
        picker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {

        // A fresh Calendar is made each time, so it keeps the current time of day; month is
        // zero-based as the picker passes it, so 0 is January.
        calendarRef.element = Calendar.getInstance()
            .also {

                it.set(
                    year,
                    month,
                    dayOfMonth
                )

            }

        // Resets the error state only when the error text is showing: it hides the text and
        // restores the normal field background.
        if (

            activity.findViewById<AppCompatTextView>(R.id.textErrorMessage).visibility ==
            View.VISIBLE
        ) {

            activity.findViewById<AppCompatTextView>(R.id.textErrorMessage).visibility =
                View.GONE

            activity.findViewById<AppCompatEditText>(R.id.editDob).background =
                ContextCompat.getDrawable(
                    activity,
                    com.streamnxt.plus.R.drawable.bg_edittext
                )
        }

        // Formats as day, full month name and year, such as 05 March 1990; element is non-null
        // here because it was assigned just above.
        activity.findViewById<AppCompatEditText>(R.id.editDob)?.setText(

            calendarRef.element!!.time.formatDate(
                "dd MMMM yyyy"
            )
        )
    }
}
