/*
 * Success path of the parental check, which stores the response's enabled text as the parental
 * flag.
 */
package app.main2

import com.api.model.ParentalControlResponse
import com.melvebex.vlive.android.ui.main.MainFragment

internal class ParentalResponseHandler(private val fragment: MainFragment) : Function1<ParentalControlResponse, Unit> {

    override fun invoke(response: ParentalControlResponse) {
        // Missing text counts as false; only "true" in any letter case gives true, so "TRUE" gives
        // true and "yes" gives false.
        this.fragment.prefManager.checkParentalFlag = (response.isenabled ?: "false").toBoolean()
    }
}
