/*
 * Declares the data layer the details presenter relies on. It reads local account, session and
 * sync state synchronously, and it runs network requests that report through onSuccess and onError
 * lambdas instead of return values. In checkAvailability and loadPlans the callbacks are suspend
 * lambdas, so receivers can call suspend code directly; elsewhere they are plain lambdas.
 * LoadListAction launches on Dispatchers.Main inside these callbacks before it touches the view.
 */
package app.details.presenter

import app.content2.ContentLiveData
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.ParentalControlResponse
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import ui.mvp.Cancellable
import java.util.Date
import java.util.HashMap

interface DetailsRepository:Cancellable<DetailsPresenter> {
    fun getProfile(): Profile
    fun getContentInfo(content: Content): ContentLiveData?
    fun isPlaying(): Boolean
    fun hasActivePlan():Boolean
    fun isSubscribed(): Boolean
    fun isPremium():Boolean
    fun getUserId():String
    fun getSessionId():String?
    fun getSubscriber(): Subscriber?
    fun isExpired():Boolean;
    fun isOffline():Boolean
    fun getLastSyncTime():Long
    fun getExpiryDate():Date?
    fun isLoggedIn(): Boolean;
    fun getPrefManager():PrefManager
    fun isRefreshing():Boolean
    fun setCurrentContent(content:Content?)
    /**
     * The Boolean is unnamed here; the presenter's markWatched calls the same position
     * isAddToList.
     */
    fun markWatched(content:Content, b:Boolean)

    /**
     * Takes onSuccess before onError, the reverse of DetailsPresenter.fetchContentList, and
     * requires a non-null objectId.
     */
    suspend fun fetchContentList(objectId: String, onSuccess:((ContentList)->Unit), onError:((ApiError)->Unit))
    suspend fun checkAvailability(data:AvailabilityData?, onSuccess: (suspend (List<AvailabilityData?>)->Unit), onError: (suspend (ApiError)->Unit))
    /**
     * LoadListAction passes the content's objectid as objectId, the literal "1" as type, and its
     * own objectId as listSource.
     */
    suspend fun loadList(objectId:String, type:String, onSuccess: ((ListInfo)->Unit), onError: ((ApiError)->Unit),listSource:String?)
    suspend fun loadPlans(page:Int, options: Map<String,String>?, onSuccess: (suspend (List<Plan?>?)->Unit), onError: (suspend (ApiError)->Unit))
    /**
     * Not suspend, and it offers only a success callback, so callers receive nothing through this
     * method when no result arrives.
     */
    fun fetchFireContent(objectId: String, onSuccess: ((FireContent)->Unit))
    suspend fun loadContent(contentId: String, params: Map<String, String>?, onSuccess: ((Content)->Unit), onError: ((ApiError)->Unit))
    suspend fun fetchTagContents(tag: String, params: HashMap<String, String>, onSuccess: ((List<Content?>)->Unit), onError: ((ApiError)->Unit))
    suspend fun loadStream(contentId:String, type:String, listSource:String?, onSuccess: ((Stream?)->Unit), onError: ((ApiError)->Unit))

    fun login(username: String?, password: String?, type: String?, token: String?, onSuccess: ((String)->Unit), onError: ((ApiError)->Unit))
    fun loadProfiles(onSuccess: ((List<Profile?>)->Unit),onError:((ApiError)->Unit))
    fun selectProfile(profile: Profile,pin:String?, onSuccess: ((Subscriber)->Unit),onError:((ApiError)->Unit))
    suspend fun requestSuccess(onSuccess: ((Success)->Unit),onError:((ApiError)->Unit))
    suspend fun activate(code: String, onSuccess: ((Success)-> Unit),onError:((ApiError)->Unit))
    /**
     * onResult receives two strings; there is no error callback.
     */
    fun storeSession(provider: String, onResult: ((String, String)->Unit))
    fun selectChoice(content:Content, choiceId:String)
    fun onDateChanged(date:Date)
    fun release()
    /**
     * The presenter exposes this as fetchParentalPin, which returns a Boolean instead of taking
     * callbacks.
     */
    suspend fun fetchParentalControl(onSuccess: ((ParentalControlResponse)->Unit), onError: ((ApiError)->Unit))
}
