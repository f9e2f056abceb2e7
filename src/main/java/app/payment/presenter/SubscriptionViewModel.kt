package app.payment.presenter

import app.content2.FirebaseContentRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.PaymentRepository
import app.network.calls.PurchaseRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

/**
 * Only holds injected dependencies; subscriptionApiHandler alone is var and can be replaced after
 * construction, and PlanListLambda reads appDatabase and userAvailability from here.
 */
class SubscriptionViewModel @Inject constructor(val paymentApiHandler: PaymentRepository, val prefManager: PrefManager, var subscriptionApiHandler: SubscriptionRepository, val availabilityApiHandler: AvailabilityRepository, val purchaseApiHandler: PurchaseRepository, val appDatabase: AppDatabase, val firebaseContract: FirebaseContentRepository, val userAvailability: UserAvailabilityCheck) : BaseCancellable<Presenter>(), Cancellable {
}
