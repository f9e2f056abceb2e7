/*
 * Gathers the injected context, database, preference store and network repositories that a
 * checkout flow draws on into one injectable object, most of them exposed as properties for
 * callers. It is a cancellable model typed to PaymentContract, though its cancel does nothing.
 */
package app.billing.flow

import android.content.Context
import app.content2.FireContentLoader as FirebaseContentRepository
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Success
import app.sdk.network.ApiResult
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class CheckoutModel @Inject constructor(
    val mContext: Context,
    val appDatabase: AppDatabase,
    availabilityApiHandler: AvailabilityRepository,
    contentApiHandler: ContentRepository,
    internal val firebaseContract: FirebaseContentRepository,
    internal val prefManager: PrefManager,
    internal val profileApiHandler: ProfileRepository,
    internal val subscriberApiHandler: AccountRepository,
    internal val subscriptionApiHandler: SubscriptionRepository,
) : BaseCancellable<PaymentContract>(),
    Cancellable<PaymentContract> {
    /**
     * Starts null; being internal, code in the same module can store or read a Retrofit call
     * returning ApiResult<Success> here.
     */
    internal var pendingCaptchaCallback: Call<ApiResult<Success>>? = null

    /**
     * Empty override: calling cancel leaves pendingCaptchaCallback and everything else untouched.
     */
    override fun cancel() {
    }
}
