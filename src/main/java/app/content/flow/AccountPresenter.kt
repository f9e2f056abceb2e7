/*
 * Declares the data-side operations the content flow relies on: fetching subscribers, profiles,
 * content lists, single items, streams, availability, plans and subscription status, plus removing
 * and updating content. Every fetch reports its result through success and error callbacks rather
 * than a return value. Some members are suspend functions that callers must run inside a
 * coroutine, while others are plain calls. Getters expose current state to the caller: UI outcome,
 * contents live data, section id, language, subscription flag and subscriber.
 */
package app.content.flow

import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import app.ui.common.Outcome
import ui.mvp.Cancellable
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface AccountPresenter : Cancellable<ContentPresenter> {
    fun addContent(content: FireContent)
    fun fetchSubscriber(
            profile: Profile,
            url: String?,
            onSuccess: (Subscriber) -> Unit,
            onError: (ApiError) -> Unit
    )

    /**
     * Takes only a success callback, so a failure has no callback to report through.
     */
    suspend fun updateContents(contents: List<FireContent>,onSuccess: (List<FireContent>) -> Unit)

    suspend fun fetchContentList(page:Int, params:HashMap<String,String>, onSuccess: (List<Content>) -> Unit, onError: (ApiError) -> Unit)

    suspend fun fetchContent(
        id: String,
        options: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: (ApiError) -> Unit
    )

    suspend fun startStream(
            id: String,
            title: String,
            url: String?,
            onSuccess: (Stream) -> Unit,
            onError: (ApiError) -> Unit
    )

    /**
     * Path and parameter have defaults, so callers may pass just count and the callbacks;
     * onSuccess receives the list together with an Int.
     */
    fun loadContentsWithCount(path: String? = null,
                              parameter: Map<String, String> = mapOf(),
                              count: Int,
                              onSuccess: (List<Content>, Int) -> Unit,
                              onError: (ApiError) -> Unit)
    /**
     * Both callbacks are suspend functions, so they may call suspending code themselves; data may
     * be null.
     */
    suspend fun fetchAvailability(data:AvailabilityData?,onSuccess: suspend (List<AvailabilityData>) -> Unit,onError: suspend (ApiError) -> Unit)

    suspend fun fetchPlans(page:Int, params: Map<String, String>?,
                           onSuccess: suspend (List<Plan>) -> Unit,onError: suspend (ApiError) -> Unit)

    fun fetchProfiles(
            onSuccess: (List<Profile>) -> Unit,
            onError: (ApiError) -> Unit
    )

    fun getUiState(): Outcome

    /**
     * Nullable; each emitted Pair carries an Int alongside the content list.
     */
    fun getContentsLiveData(): LiveData<Pair<Int, List<FireContent>>>?

    suspend fun loadSubscription(
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    )

    fun getSectionId(): String

    fun isSubscribed(): Boolean
    fun getSubscriber(): Subscriber?
    suspend fun removeContent(id: String)
    fun getLanguage(): String
    /**
     * Unlike the other fetches, onSuccess here receives a String rather than a list.
     */
    fun searchContent(query:String?, genre:String?, sort:String?, language:String?, onSuccess:(String)->Unit, onError: (ApiError)-> Unit)
}
