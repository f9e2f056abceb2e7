/*
 * On click, joins the trimmed text of the four PIN boxes in order. A four-character result is
 * handed to the fragment's requestPinUpdate. Any other length shows the invalid-PIN toast instead.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import app.content.util.showToastMessage

class PinSubmitListener(private val fragment: ParentalControlFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Trimming drops surrounding whitespace, so a box holding " 7" adds just "7".
        val strPin = StringBuilder()
            .append(fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinFirst).text?.trim())
            .append(fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinSecond).text?.trim())
            .append(fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinThird).text?.trim())
            .append(fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinFourth).text?.trim())
            .toString()
        // Only the joined length is checked. For example, boxes "1", "2", "3" and "" give "123",
        // which has length 3 and shows the toast.
        if (strPin.length == 4) {
            fragment.requestPinUpdate(strPin)
        } else {
            fragment.requireActivity().showToastMessage(
                fragment.getString(R.string.invalid_pin)
            )
        }
    }
}
