/*
 * Closes the verify dialog and passes the email or phone lookup value to its listener, if one is
 * set.
 */
package app.profile.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.api.model.LookUpType
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog

class LookupSubmitListener(val verifyDialog: VerifyEmailNumberDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        verifyDialog.dialog?.dismiss()
        verifyDialog.listener?.let {
            // Blank input gives "". For a non-email lookup the trimmed dial code is prefixed, so
            // "+44" and " 7700 " give "+447700", or "7700" when no country is selected.
            val lookupValue = verifyDialog.requireView().findViewById<AppCompatEditText>(id.edit_text_email_or_mobile)
                .text.toString().trim().takeIf { value -> value.isNotEmpty() }?.let { value ->
                    if (verifyDialog.currentLookUpType == LookUpType.EMAIL) value
                    else (verifyDialog.selectedCountry.value?.dial_code?.trim().orEmpty()).plus(value)
                }.orEmpty()

            // The listener is also called when the value is empty.
            it.invoke(lookupValue)
        }
    }
}
