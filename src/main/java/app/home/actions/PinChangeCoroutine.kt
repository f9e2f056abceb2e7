package app.home.actions

import com.api.model.Success
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.streamnxt.plus.R
import d.i.b.f.f.d_2
import app.content.util.i_2

/**
 * A null pin is passed on as an empty string.
 */
suspend fun HomeFragment.pinChangeCoroutine(pin: String?, it: Success, token: String, bottomSheet: d_2) {
        presenter.checkSubscription(pin ?: "", it.value, token) {
            i_2.p3(requireActivity(), getString(R.string.pin_change_success))
            // The sheet closes only from the success callback, after the message.
            bottomSheet.dismiss()
        }

}
