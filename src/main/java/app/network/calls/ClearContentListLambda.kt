package app.network.calls

import com.api.model.content.Content
import app.sdk.network.ApiError
import kotlin.jvm.internal.Ref

/**
 * Lambda for clearing the contents list on error
 */
class ClearContentListLambda(
    private val contentsRef: Ref.ObjectRef<List<Content>>
) : (ApiError) -> Unit {

    /**
     * The error value is ignored, so any error replaces the shared list with an empty one.
     */
    override operator fun invoke(apiError: ApiError) {
        contentsRef.element = emptyList()
    }
}
