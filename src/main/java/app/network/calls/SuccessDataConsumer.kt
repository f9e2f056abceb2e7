/*
 * Delivers a Success result to the callback, then clears the stored search data in the profile
 * repository's database.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.Success

class SuccessDataConsumer(
    private val successCallback: (Success) -> Unit,
    private val repository: ProfileRepository
) : (ApiResult<Success>) -> Unit {
    override fun invoke(result: ApiResult<Success>) {
        // Expects a non-null value; the search data is deleted only after the callback returns.
        successCallback(result.value!!)
        repository.appDatabase.deleteSearchData()
    }
}
