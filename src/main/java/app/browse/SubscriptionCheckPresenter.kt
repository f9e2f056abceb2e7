package app.browse

import android.content.Context
import app.content2.FirebaseContentRepository
import app.sdk.network.ApiResult
import app.network.calls.AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.PlanRepository
import app.network.calls.ProfileRepository
import app.network.calls.RemoteRepository
import app.network.calls.SessionRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Success
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

/**
 * The presenter holds no state beyond the repositories and the single call that cancel() can
 * abort.
 */
class SubscriptionCheckPresenter @Inject constructor(
    private val appDatabase: AppDatabase,
    private val subscriberApiHandler: AccountRepository,
    private val prefManager: PrefManager,
    private val firebaseContract: FirebaseContentRepository,
    private val availabilityApiHandler: AvailabilityRepository,
    private val contentApiHandler: RemoteRepository,
    private val subscriptionApiHandler: SubscriptionRepository,
    private val profileApiHandler: ProfileRepository,
    private val drmApiHandler: ApiRepository,
    private val mContext: Context,
    private val userAvailabilityCheck: UserAvailabilityCheck,
    private val planApiHandler: PlanRepository,
    sessionApiHandler: SessionRepository
) : BaseCancellable<BrowsePresenter>(), Cancellable {

    /**
     * While this is null, cancel() does nothing.
     */
    private var currentCall: Call<ApiResult<Success>>? = null

    override fun cancel() {
        currentCall?.cancel()
    }

    companion object {

        /**
         * An extension inside the companion, so it can use the private repositories; callers need
         * a presenter as receiver.
         */
        suspend fun SubscriptionCheckPresenter.checkAvailability(
            navigate: Boolean,
            navigatePurchase: () -> Unit,
            showSubscriptionScreen: () -> Unit
        ) {
            // The block callback always goes to purchase; only the handler callback checks
            // navigate to choose purchase or the subscription screen.
            availabilityApiHandler.fetchChecked(block = {
                navigatePurchase()
            }, handler = {
                if (navigate) {
                    navigatePurchase()
                } else {
                    showSubscriptionScreen()
                }
            })
        }

    }

}
