/*
 * Error callback that passes the ApiError unchanged to the activity's showMessage.
 */
package app.main2

import app.sdk.network.ApiError

internal class ShowMessageOnError(private val navigationActivity: BaseMainActivity) : Function1<ApiError, Unit> {
    override fun invoke(error: ApiError) {
        navigationActivity.showMessage(error)
    }
}
