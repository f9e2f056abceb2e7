package app.payment.presenter

import app.content2.FireContentLoader as FirebaseContentRepository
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
 * Only holds injected dependencies; subscriptionRepository alone is var and can be replaced after
 * construction, and PlanListLambda reads appDatabase and userAvailability from here.
 */
class SubscriptionViewModel @Inject constructor(val paymentRepository: PaymentRepository, val prefs: PrefManager, var subscriptionRepository: SubscriptionRepository, val availabilityRepository: AvailabilityRepository, val purchaseRepository: PurchaseRepository, val appDatabase: AppDatabase, val firebaseRepository: FirebaseContentRepository, val userAvailability: UserAvailabilityCheck) : BaseCancellable<PaymentView>(), Cancellable<PaymentView> {
}
