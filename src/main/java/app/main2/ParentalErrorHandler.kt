/*
 * Error path of the parental check: any ApiError, whatever it holds, sets the stored parental flag
 * to false.
 */
package app.main2

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.main.MainFragment

internal class ParentalErrorHandler(private val fragment: MainFragment) : Function1<ApiError, Unit> {

    override fun invoke(error: ApiError) {
        this.fragment.prefManager.checkParentalFlag = false
    }
}
