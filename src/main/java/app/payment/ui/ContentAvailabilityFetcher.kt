package app.payment.ui

import app.content.util.AppUtils
import com.api.model.PriceClassType
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class ContentAvailabilityFetcher(
    private val activity: PaymentActivity,
    private val purpose: String,
    private val isRetry: Boolean,
    private val couponId: String? = activity.couponId
) {

    suspend fun fetch() {
        // Step 1: Pick the selected availability
        val availability = activity.availabilityList?.get(activity.selectedAvailability)

        // Step 2: Find price class for current user's subscriber country
        val selectedPriceClassDetail = availability?.priceclassdetail?.firstOrNull {
            it.priceclasstype == PriceClassType.GENERAL &&
                    it.currency == (if (activity.appDatabase.getSubscriber()?.subscribercountry == "IN") "INR" else "USD")
        }

        val priceClassId = selectedPriceClassDetail?.priceclassid

        // Step 3: Prepare components
        val availabilityId = availability!!.availabilityid!!
        val paymentViewModel = activity.paymentViewModel

        // Step 4: Resolve object ID (based on level type, if any)
        val objectId = if (AppUtils.isNull(activity.levelType)) {
            activity.content?.objectid
        } else {
            activity.content?.listDetails?.firstOrNull {
                it.quality == availability.quality &&
                        it.levelType == activity.levelType
            }?.levelID
        }!!

        // Step 5: Submit the payment request
        paymentViewModel.submitCardPayment(objectId, availabilityId, priceClassId, couponId, isRetry)
    }

}
