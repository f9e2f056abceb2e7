/*
 * Wraps one content search by id as a suspend call. It always uses no content filter and the
 * detail API's extra parameters, and delivers results through the given callbacks.
 */
package app.main2

import app.deeplink.filter.ContentFilter
import com.api.model.content.Content
import com.api.model.content.createAdditionalParamForDetailApi
import app.sdk.network.ApiError

internal class LoadContentCoroutine(
    private val activity: BaseMainActivity,
    private val contentId: String,
    private val onContent: (Content) -> Unit,
    private val onError: (ApiError) -> Unit
) {

    suspend operator fun invoke() {
        activity.presenter.searchContent(
            contentId,
            ContentFilter.NONE,
            createAdditionalParamForDetailApi(),
            onContent,
            onError
        )
    }
}
