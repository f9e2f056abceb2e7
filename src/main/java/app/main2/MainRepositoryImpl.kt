/*
 * Builds the menu from the app config stored in PrefManager, reads subscriber and login state from
 * AppDatabase, and hands the parental control check to the account service. Nothing is cached:
 * each property read goes back to PrefManager or AppDatabase, so a changed config or subscriber
 * shows up on the next read.
 */
package app.main2

import android.content.Context
import app.content.util.normalizeUrlPayload
import app.content2.FireContentLoader as FirebaseContentRepository
import app.sdk.network.ApiError
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.PaymentRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.ParentalControlResponse
import com.api.model.config.Menu
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BaseCancellable

internal class MainRepositoryImpl @Inject constructor(
    contentApiHandler: ContentRepository,
    paymentApiHandler: PaymentRepository,
    private val prefManager: PrefManager,
    private val database: AppDatabase,
    firebaseContract: FirebaseContentRepository,
    availabilityApiHandler: AvailabilityRepository,
    subscriptionApiHandler: SubscriptionRepository,
    private val subscriberApi: AccountRepository,
    profileApiHandler: ProfileRepository,
    drmApiHandler: ApiRepository,
    mContext: Context) : BaseCancellable<MainPresenter>(), MainRepository {

    /**
     * Picks the source by feature flag; a null or false isDeckingConfigEnabled, or a null config,
     * falls back to the top menu from appConfig.
     */
    override val menuList: List<Menu>?
        get() = if (prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true) {
            val deckingAppConfig = prefManager.deckingAppConfig
            val screenList = deckingAppConfig?.screens
            // Missing decking screens give null, not an empty list, and the top-menu branch is not
            // tried in that case.
            if (screenList != null) {
                screenList.normalizeUrlPayload(true)
            } else {
                null
            }
        } else {
            val menuList = prefManager.appConfig?.topMenu
            // Keeps only entries whose isMenuEnabled is exactly true, so null counts as disabled;
            // e.g. flags true, null, false yield just the first item. A null topMenu gives null.
            menuList?.filterTo(ArrayList()) { it.isMenuEnabled == true }
        }

    override fun cancel() {

    }

    /**
     * Looked up in the database on every access.
     */
    override val subscriber: Subscriber?
        get() = database.getSubscriber()

    override fun isLoggedIn(): Boolean {
        return database.isLoggedIn()
    }

    /**
     * Callbacks go straight through; which one fires, and on which thread, is left to the account
     * service.
     */
    override suspend fun checkParentalControl(onSuccess: (response: ParentalControlResponse) -> Unit, onError: (error: ApiError) -> Unit) {
        subscriberApi.fetchParentalControl(onSuccess, onError)
    }
}
