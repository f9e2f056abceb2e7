/*
 * Shows an ApiError from the login lookup. Code 6110 is shown inline in the fragment's error
 * TextView, followed by a coloured, clickable resend link. Any other code becomes a toast of its
 * reason.
 */
package com.melvebex.vlive.android.ui.login.lookup

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.sdk.network.ApiError
import app.content.util.showToastMessage
import com.streamnxt.plus.R

class ErrorMessageCoroutine(
    private val error: ApiError,
    val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke() {
        if (error.code == 6110) {
            fragment.binding.textErrorMessage.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
                .append(error.reason)
                .append(" ")
            val indicator_1 =
                ContextCompat.getColor(fragment.requireContext(), R.color.c_p_tab_Indicator_1)
            val colorSpan = ForegroundColorSpan(indicator_1)
            // spanFrom is where the link text starts, just after the reason and one space. For
            // example, a 20-character reason gives spanFrom 21, so only the appended link text
            // gets the click and colour spans.
            val spanFrom: Int = builder.length
            builder.append(fragment.getString(R.string.resend_email_verification_link))
            // fragment.clickableSpan handles taps on the link; the colour span on the next line
            // covers the same range.
            builder.setSpan(
                fragment.clickableSpan,
                spanFrom,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(colorSpan, spanFrom, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // SpannedString copies the text together with both spans into an immutable value for
            // the TextView.
            fragment.binding.textErrorMessage.text =
                SpannedString(builder)
        } else {
            try {
                fragment.requireContext().showToastMessage(
                    error.reason
                )
            } catch (exception: IllegalArgumentException) {
                // Ignored
            }
        }
    }
}
