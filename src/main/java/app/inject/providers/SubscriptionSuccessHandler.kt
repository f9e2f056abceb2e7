/*
 * Logs an analytics playback event for a successful call, then forwards the result to onSuccess.
 * When no tracker instance is available, the logging is skipped but onSuccess still runs.
 */
package app.inject.providers

import app.ui.common.getAgeInYears
import app.ui.common.getSelectedGender
import android.widget.RadioGroup
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import com.api.model.Success
import java.util.Calendar

class SubscriptionSuccessHandler(
    private val isPrimary: Boolean,
    private val label: String?,
    private val birthDate: Calendar?,
    private val genderGroup: RadioGroup,
    private val response: Success,
    private val onSuccess: (Success) -> Unit
) : (Success) -> Unit {
    override fun invoke(successCall: Success) {
        TrackerWrapper.getInstance()?.tracker?.apply {
            logPlayback(
                successCall.value,
                isPrimary,
                label.isNullOrEmpty(),
                birthDate?.let { it.getAgeInYears() }.toString(),
                genderGroup.getSelectedGender(),
                response.value
            )
        }
        onSuccess(successCall)
    }
}
