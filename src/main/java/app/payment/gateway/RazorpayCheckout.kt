/*
 * Builds the options JSON for the Razorpay Checkout SDK from the credential, plan and type, then
 * opens checkout over the given activity. When a mobile number or email is confirmed in the update
 * dialog, onUpdateConfirmed stores it in preferences and on the credential, then opens checkout so
 * the prefill uses the new value.
 */
package app.payment.gateway

import android.app.Activity
import com.api.db.PrefManager
import com.api.model.LookUpType
import com.api.model.payment.credentials.RazorpayCredential
import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.payment.dialog.update.UpdateUserInformation
import com.razorpay.Checkout
import org.json.JSONObject

class RazorpayCheckout(
    val activity: Activity,
    val keyId: String,
    var type: String,
    val plan: Plan?,
    val razorpayCredential: RazorpayCredential,
    val prefManager: PrefManager
) : UpdateUserInformation.OnUpdateListener {

    /**
     * The value is written to the credential before openCheckout runs because the prefill block
     * reads contact and email from the credential.
     */
    override fun onUpdateConfirmed(data: String, lookUpType: LookUpType) {

        if (lookUpType == LookUpType.MOBILE) {
            prefManager.paymentMobile = data
        } else {
            prefManager.paymentEmail = data
        }

        if (lookUpType == LookUpType.EMAIL) {
            razorpayCredential.email = data
        } else {
            razorpayCredential.mobileNo = data
        }

        openCheckout()
    }

    fun openCheckout() {

        val checkout = Checkout()

        checkout.setKeyID(keyId)
        checkout.setFullScreenDisable(true)

        // Any exception while building options or opening checkout, such as a JSONException from
        // put, is only printed, so the caller gets no sign that checkout did not open.
        try {
            val options = JSONObject().apply {
                put("currency", razorpayCredential.currency)
                put("name", activity.getString(com.razorpay.R.string.app_name))
                // A null plan yields the text "null/null", since string templates render null as
                // "null".
                put("description", "${plan?.planname}/${plan?.planinterval}")
                // order_id and subscription_id are each added only when non-null; a subscription
                // also sets recurring to true.
                razorpayCredential.orderId?.let {
                    put("order_id", razorpayCredential.orderId)
                }
                razorpayCredential.subscriptionId?.let {
                    put("subscription_id", razorpayCredential.subscriptionId)
                    put("recurring", true)
                }
                put("amount", razorpayCredential.amount)
                put("receipt", razorpayCredential.receipt)
            }

            val notes = JSONObject().apply {
                put("receipt", razorpayCredential.receipt)
            }

            // Theme colour and top bar settings are added only when the app runs under this
            // package name.
            if (activity.packageName == "com.streamnxt.mw.client.mobile") {
                val theme = JSONObject().apply {
                    put("color", activity.getString(com.streamnxt.plus.R.string.razorpay_backgroundColor))
                    put("hide_topbar", false)
                }
                options.put("theme", theme)
                options.put("image", theme)
            }

            val retry = JSONObject()
            retry.put("enabled", true)
            retry.put("max_count", 1)

            val prefill = JSONObject().apply {
                put("contact", razorpayCredential.mobileNo)
                put("email", razorpayCredential.email)
                put("method", type)
            }

            // Contact and email are marked read-only, so the prefilled values are shown but not
            // editable in checkout.
            val readonly = JSONObject().apply {
                put("contact", true)
                put("email", true)
            }
            // At most one flag is true: type "upi" enables only upi, while a type outside
            // netbanking, card, upi and wallet leaves all four false; EMI is always false.
            val method = JSONObject().apply {
                put("netbanking", type == "netbanking")
                put("card", type == "card")
                put("upi", type == "upi")
                put("wallet", type == "wallet")
                put("EMI", false)
            }

            options.put("notes", notes)
            options.put("prefill", prefill)
            options.put("retry", retry)
            options.put("method", method)
            options.put("readonly", readonly)

            checkout.open(activity, options)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
