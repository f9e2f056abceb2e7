/*
 * Declares the data operations the search presenter relies on: queries and saved searches, paged
 * content, content detail, availability, streams, session, profiles, password reset and plans.
 * Results come back either as return values or through separate success and error callbacks,
 * several of which are suspending.
 */
package app.browse.presenter

import androidx.lifecycle.LiveData
import app.ui.common.Outcome
import com.api.model.AvailabilityData
import com.api.model.Search
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface SearchInteractor : Cancellable<SearchPresenter> {

    fun isSubscribed(): Boolean

    fun isLoading(): Boolean

    val subscriber: Subscriber?

    fun getNavigator(): Outcome

    val query: String

    /**
     * Returns results directly; searchContentList below delivers them through callbacks instead.
     */
    fun searchContent(query: String, ord: String?, pg: String?): List<Content>

    fun applySearch(search: Search)

    fun observeSearch(s: String): LiveData<List<Search>>

    fun loadContentPage(sort: String?, param: MutableMap<String,String>,index: Int, onSuccess: (List<Content>,Int) -> Unit, onError: (ApiError) -> Unit)

    suspend fun loadContentDetail(contentId: String, sData: Map<String,String>?, onSuccess: (Content) -> Unit, onError: (ApiError) -> Unit)

    /**
     * Both callbacks are suspend lambdas, so they can be invoked only from a coroutine or another
     * suspend function.
     */
    suspend fun loadAvailability(data: AvailabilityData?,onSuccess: suspend (List<AvailabilityData>) -> Unit, onError: suspend (ApiError) -> Unit)

    fun searchContentList(query: String, ord: String?, onSuccess: (List<Content>) -> Unit, onError: (ApiError) -> Unit, page: String?)

    fun saveSetting(key: String, value: String)

    suspend fun refreshSession(result: (Success) -> Unit, error: (ApiError) -> Unit)

    suspend fun loadStream(
        streamType: String, streamQuality: String, contentId: String?,
        result: (Stream) -> Unit, error: (ApiError) -> Unit
    )

    fun loadProfiles(profile: (List<Profile>) -> Unit, error: (ApiError) -> Unit)

    /**
     * code is optional; the resulting Subscriber arrives through providers and an ApiError through
     * error.
     */
    fun switchProfile(profile: Profile, code: String?, providers: (Subscriber) -> Unit, error: (ApiError) -> Unit)

    suspend fun resetPassword(email: String)

    fun fetchSearchResults(query: String?, category: String?, sortBy: String?, page: String?, result: (String) -> Unit, error: (ApiError) -> Unit)

    /**
     * Callback types match the fields of PlanBranchLambda and PlanListLambda, so those classes'
     * callbacks fit these parameters.
     */
    suspend fun loadPlans(index: Int, params: Map<String, String>?, onSuccess: suspend (List<Plan>) -> Unit, onErrorCallback: suspend (ApiError) -> Unit)
}
