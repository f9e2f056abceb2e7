/*
 * Data source behind the presenter. It fetches content, genre lists, streams and guide data from
 * the remote repository, and reads profile and login state from the local database and
 * preferences. Network methods hand the caller's callbacks straight through. onProfilesLoaded also
 * stores the fetched profiles, moves the subscriber's current profile to the front, and records
 * that profile on the subscriber before calling success. isRefreshing and isReady read the
 * database synchronously.
 */
package app.content.browse

import android.content.Context
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.RemoteRepository as ContentApiRepository
import app.network.calls.ProfileRepository
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BaseCancellable

class ContentRepository @Inject constructor(
    private val contentApiHandler: ContentApiRepository,
    mContext: Context,
    subscriberApiHandler: AccountRepository,
    private val appDatabase: AppDatabase,
    private val prefManager: PrefManager,
    private val profileApiHandler: ProfileRepository
) : BaseCancellable<CyneRenService>(), CyneRenCallback {

    /**
     * Returns true only when a current profile exists and its kidsMode equals "YES" in any case,
     * for example "yes". A missing profile or a null kidsMode gives false.
     */
    override fun isRefreshing(): Boolean {
        appDatabase.getCurrentProfile()?.let { profile ->
            profile.kidsMode?.let { kidsMode->
                if (kidsMode.equals("YES", true)){
                    return true
                }
            }
        }
        return false
    }

    override fun getCurrentContentId(): String {
        // The value comes from stored preferences, with no network call.
        return prefManager.countryCode
    }
    override suspend fun onStreamLoaded(contentId: String, url: String, token: String?, onLoad: (Stream) -> Unit, onError: (ApiError) -> Unit) {
        contentApiHandler.fetchStream(contentId, url, token, onLoad, onError)
    }

    override suspend fun loadEpg(
        channelId: String,
        date: String,
        onLoad: (String?) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchDateRange(channelId, date, onLoad, onError)
    }

    override fun onProfilesLoaded(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        profileApiHandler.fetchProfileList({ profiles ->
            appDatabase.saveProfiles(profiles)
            // The cast lets the fetched list be reordered in place.
            val collection = profiles as MutableList<Profile>
            // The match uses the subscriber's profileId. With no stored subscriber, the comparison
            // is against null.
            val currentProfile = collection.firstOrNull { profile ->
                profile.profileId == appDatabase.getSubscriber()?.profileId
            }
            // Move the subscriber's current profile to the front of the list
            collection.remove(currentProfile)
            if (currentProfile != null) {
                collection.add(0, currentProfile)
            }
            // This runs even when no profile matched, in which case null is passed.
            appDatabase.updateSubscriberProfileInfo(currentProfile)
            success(collection)
        },{
            error(it)
        })
    }

    override suspend fun loadContentList(
        contentId: String,
        onLoad: (ContentList) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchGenreContent(contentId, onLoad, onError)
    }

    override fun isReady(): Boolean {
        return appDatabase.isLoggedIn()
    }

    override suspend fun loadContent(url: String, params: Map<String, String>?,
                                         onLoad: (Content) -> Unit,
                                         onError: (ApiError) -> Unit ) {

        contentApiHandler.fetchUrlContent(url, params, onLoad, onError)
    }

    override fun cancel() {

    }


}
