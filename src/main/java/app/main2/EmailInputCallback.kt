package app.main2

import app.content.util.AppUtils
import com.api.model.LookUpType
import com.streamnxt.plus.R
import app.content.util.showToastMessage

/**
 * Passes the entered email to the presenter, or shows
 * an error message when it is not valid.
 */
internal class EmailInputCallback(
    private val activity: BaseMainActivity
) : (String) -> Unit {

    /**
     * Only input accepted by AppUtils.isNotNull reaches the presenter as an email lookup; anything
     * else shows the invalid-email toast.
     */
    override fun invoke(email: String) {
        if (AppUtils.isNotNull(email)) {
            activity.presenter.trackLookUp(LookUpType.EMAIL, email, false)
        } else {
            showToastMessage(activity, activity.getString(R.string.error_invalid_email))
        }
    }
}
