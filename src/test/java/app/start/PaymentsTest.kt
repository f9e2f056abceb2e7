package app.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import android.widget.Spinner
import android.widget.TextView
import app.main.MainApplication
import app.ui.common.BillingFlow
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.mukesh.OtpView
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.payment.gateway.checkout.GWCheckout
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CustomViewPager
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import com.melvebex.vlive.android.worker.PaymentRetryWorker
import com.checkout.android_sdk.PaymentForm
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Plans and payments. Whoever pays is a new viewer of the test's own, so the demo viewer's titles stay unpaid. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class PaymentsTest {
    @After
    fun reset() = Launch.reset()

    private val subscribed = "You have successfully subscribed"

    /** The Plans menu, Subscribe on the plan at [page]: the payment screen it opens, its gateways listed. */
    private fun paymentScreen(home: Activity, page: Int = 0): PaymentActivity {
        Launch.openMenu(home, "PLANS")
        Launch.views(home).filterIsInstance<ViewPager2>().single().setCurrentItem(page, false)
        Launch.tap(home, R.id.buttonSubscribeNow)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        check(Launch.until { Launch.views(payment).any { it is RadioButton } })
        return payment
    }

    private fun choose(payment: Activity, gateway: String) {
        Launch.views(payment).filterIsInstance<RadioButton>().single { it.text == gateway }.performClick()
        Launch.until(1) { false }
    }

    /** Pay, with Stripe chosen: the gateway's page comes back to the app with its session, and the payment is pending. */
    private fun payAtStripe(payment: PaymentActivity) {
        Launch.tap(payment, R.id.buttonPay)
        val redirect = shadowOf(payment).nextStartedActivityForResult
        assertTrue(redirect.intent.component!!.className.endsWith("StcBahrainActivity"))
        shadowOf(payment).receiveResult(redirect.intent, Activity.RESULT_OK, Intent().putExtras(redirect.intent))
        assertTrue(Launch.until { "Your subscription is pending" in Launch.texts(payment) })
    }

    @Test
    fun thePlansScreenListsTheServedPlansAndSubscribeOpensThePayment() {
        val home = Launch.startSignedIn()
        Launch.openMenu(home, "PLANS")
        val pager = Launch.views(home).filterIsInstance<ViewPager2>().single()
        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue(Launch.texts(home).containsAll(listOf("Basic", "\$ 5.0/Monthly")))
        pager.setCurrentItem(1, false)
        Launch.until(1) { false }
        assertTrue("Premium" in Launch.texts(home))
        Launch.tap(home, R.id.buttonSubscribeNow)
        val payment = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
        assertEquals("premium-year", payment.getParcelableExtra<com.api.model.plan.Plan>("plan")!!.planid)
    }

    @Test
    fun aGatewayPaymentStaysPendingUntilTheServerSaysPaid() {
        val payment = paymentScreen(Launch.startAsNewViewer("gateway-payer@example.com"))
        // the screen's loading dialog closes by itself, leaving the gateways and Pay to the finger
        assertTrue(Launch.until { !payment.noInternetDialog.isShowing })
        // the plan's price in dollars, as the Plans screen and the status sheet write it
        assertTrue(Launch.texts(payment).containsAll(listOf("Basic", "USD5.00", "Card (Stripe)", "Card (Checkout)")))
        // Pay with no gateway chosen
        Launch.tap(payment, R.id.buttonPay)
        assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast())
        choose(payment, "Card (Stripe)")
        payAtStripe(payment)
        // asked again, it stays pending: nothing says subscribed
        Launch.until(5) { false }
        assertFalse(subscribed in Launch.texts(payment))
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { subscribed in Launch.texts(payment) })
        assertTrue("USD5.00" in Launch.texts(payment))
        // the payment's wait has counted down and closed, and the result's button under it closes the payment
        assertTrue(Launch.until { !payment.paymentDelayDialog.value.isShowing })
        Launch.tap(payment, R.id.button_continue_watch)
        assertTrue(payment.isFinishing)
    }

    @Test
    fun aCouponIsCheckedByTheServerAndPaidWith() {
        val payment = paymentScreen(Launch.startAsNewViewer("coupon-payer@example.com"))
        choose(payment, "Card (Stripe)")
        val coupon = payment.findViewById<EditText>(R.id.editTextCoupon)
        coupon.setText("NOSUCHCODE")
        Launch.tap(payment, R.id.button_apply_coupon)
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast())
        coupon.setText("SAVE10")
        Launch.tap(payment, R.id.button_apply_coupon)
        assertTrue(Launch.texts(payment).containsAll(listOf("USD4.50", "Remove")))
        payAtStripe(payment)
        // the payment the server initiated is the plan's price less 10 %
        assertTrue("USD4.50" in Launch.texts(payment))
    }

    @Test
    fun aPlanDeeplinkWithACouponOpensThePaymentWithTheCouponApplied() {
        val home = Launch.startAsNewViewer("deeplink-payer@example.com") as MainActivity
        // as a notification's link arrives
        home.onNavigateToDeeplink(Intent().putExtra("android_deeplink_path", "menu/plan/premium-year/coupon/HALF"))
        Launch.until(3) { false }
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        assertTrue(Launch.until { Launch.views(payment).any { it is RadioButton } })
        assertTrue(Launch.texts(payment).toString(), Launch.until { Launch.texts(payment).containsAll(listOf("Premium", "USD25.00")) })
        choose(payment, "Card (Stripe)")
        payAtStripe(payment)
        assertTrue("USD25.00" in Launch.texts(payment))
    }

    /** Play on Iron Harbor's details; when the rent sheet offers it, its "$3.0" is chosen (true). */
    private fun playIronHarbor(home: Activity): Boolean {
        Launch.tap(home, R.id.buttonPlay)
        val price = Launch.views(home).lastOrNull { it is TextView && it.text == "\$3.0" } ?: return false
        var row: View = price
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        return true
    }

    @Test
    fun aRentalPaidWithAGatewayStaysLockedUntilPaidThenPlays() {
        // notifications allowed, as the home screen asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = Launch.startAsNewViewer("renter@example.com")
        Launch.tapRailItem(home, "Movies", 3)
        assertTrue(playIronHarbor(home))
        Launch.tap(home, R.id.buttonPurchase)
        val rent = shadowOf(home).nextStartedActivityForResult
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, rent.intent).setup().get()
        assertTrue(Launch.until { "Card (Stripe)" in Launch.texts(payment) })
        // the rental's price in dollars
        assertTrue(Launch.texts(payment).containsAll(listOf("Iron Harbor", "USD3.00")))
        choose(payment, "Card (Stripe)")
        payAtStripe(payment)
        // asked again, still unpaid: Play on the title offers the rental again
        Launch.until(5) { false }
        assertTrue(playIronHarbor(home))
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { "You have successfully purchased" in Launch.texts(payment) })
        Launch.tap(payment, R.id.button_continue_watch)
        assertTrue(payment.isFinishing)
        // paid, the title plays
        shadowOf(home).receiveResult(rent.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        var started: Intent? = null
        assertTrue(Launch.until {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == PlayerActivity::class.java.name }?.also { started = it } != null
        })
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
        assertTrue(Launch.until { "m4" in Launch.server.runningStreamIds() })
        player.pause().stop().destroy()
        // the app opened again (a new start knows none of it): the rental still plays, a plan's title stays locked
        val again = Launch.start()
        Launch.tapRailItem(again, "Movies", 3)
        assertFalse("Subscribe or rent" in Launch.texts(again))
        assertFalse(playIronHarbor(again))
        assertTrue(Launch.until { playerStarted() })
        // Night Signal, on a plan alone: Play offers the plans
        val locked = Launch.start()
        Launch.tapRailItem(locked, "Movies", 1)
        Launch.tap(locked, R.id.buttonPlay)
        assertFalse(Launch.until(5) { playerStarted() })
        assertTrue(Launch.views(locked).any { it.id == R.id.buttonSubscribeNow })
    }

    @Test
    fun aRentalPaidBeforeASignInPlaysAfterIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Iron Harbor rented and paid on another device, then the viewer signed out here
        val home = Launch.startAsNewViewer("returning-renter@example.com")
        Launch.paidPurchase("m4", "av-rent")
        Launch.openMenu(home, "SETTINGS")
        Launch.tap(home, R.id.buttonLogout)
        Launch.views(home).last { it.id == R.id.buttonLogout }.performClick()
        Launch.until(3) { false }
        // a guest's Play asks for the login; signed in from it, the title plays
        val guest = Launch.start()
        Launch.tapRailItem(guest, "Movies", 3)
        Launch.tap(guest, R.id.buttonPlay)
        Launch.tap(guest, R.id.btnLogin)
        val intent = shadowOf(guest.application).nextStartedActivity
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.editTextEmailOrMobile).setText("returning-renter@example.com")
        Launch.tap(login, R.id.buttonContinue)
        Launch.views(login).filterIsInstance<EditText>().last { it.id == R.id.editPassword }.setText("payer123")
        Launch.tap(login, R.id.buttonLogin)
        assertTrue(Launch.until { login.isFinishing })
        shadowOf(guest).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        Launch.until(5) { false }
        assertFalse(playIronHarbor(guest))
        assertTrue(Launch.until { playerStarted() })
    }

    /** Whether the app asked Android to start the player. */
    private fun playerStarted() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .any { it.component?.className == PlayerActivity::class.java.name }

    /** Iron Harbor's payment, opened from its rent sheet by a viewer of the test's own, once it lists the gateways. */
    private fun rentalPayment(viewer: String): PaymentActivity {
        val home = Launch.startAsNewViewer(viewer)
        Launch.tapRailItem(home, "Movies", 3)
        assertTrue(playIronHarbor(home))
        Launch.tap(home, R.id.buttonPurchase)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        assertTrue(Launch.until { "Card (Stripe)" in Launch.texts(payment) })
        return payment
    }

    @Test
    fun aCouponTypedForARentalIsQuotedAndPaidWith() {
        val payment = rentalPayment("rental-coupon@example.com")
        choose(payment, "Card (Stripe)")
        // the coupon box says what it takes, and its button what it does
        assertEquals("Coupon code", payment.findViewById<EditText>(R.id.editTextCoupon).hint.toString())
        assertTrue("Apply" in Launch.texts(payment))
        payment.findViewById<EditText>(R.id.editTextCoupon).setText("HALF")
        Launch.tap(payment, R.id.button_apply_coupon)
        assertTrue(Launch.until { Launch.texts(payment).containsAll(listOf("USD1.50", "Remove")) })
        // the payment the server initiated is half the rental's price
        payAtStripe(payment)
        assertTrue("USD1.50" in Launch.texts(payment))
    }

    @Test
    fun aRentalBoughtOnPlayIsRestoredWithItsOfferPriceAndStartsItsPayment() {
        val payment = rentalPayment("play-renter@example.com")
        choose(payment, "Google Play")
        val flow = payOnPlay(payment)
        assertEquals(listOf("test_purchase"), flow.buildQueryParams()!!.skusList)
        // Play's purchase, consumed: Restore starts the rental's payment again
        val purchase = Purchase("{\"orderId\":\"GPA.0004\",\"packageName\":\"com.streamnxt.plus\",\"productId\":\"test_purchase\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"play-token-4\"}", "")
        restoredAfterAnOutage(payment, flow, purchase, "300.0") { flow.successPurchase(purchase, null) }
    }

    @Test
    fun aPlanIsCancelledWithItsReasonAndReactivatedFromTheSettings() {
        val home = Launch.startAsNewViewer("cancelling-viewer@example.com")
        Launch.paidPlan("basic-month")
        Launch.openMenu(home, "SETTINGS")
        assertTrue(Launch.until { Launch.texts(home).containsAll(listOf("Basic", "Cancel")) })
        Launch.views(home).last { it.id == R.id.button_renew && (it as TextView).text == "Cancel" }.performClick()
        Launch.until(2) { false }
        Launch.views(home).filterIsInstance<Spinner>().single().setSelection(1)
        Launch.until(1) { false }
        Launch.tap(home, R.id.btnSubmit)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The subscription was cancelled (Too expensive)"))
        // the list asked again shows it cancelled
        assertTrue(Launch.until { "Reactivate" in Launch.texts(home) })
        Launch.views(home).last { it.id == R.id.button_renew && (it as TextView).text == "Reactivate" }.performClick()
        assertTrue(Launch.until { "Cancel" in Launch.texts(home) && "Reactivate" !in Launch.texts(home) })
    }

    @Test
    fun aCardPaymentGoesThroughTheCardFormsTokenAndWaitsForPaid() {
        val payment = paymentScreen(Launch.startAsNewViewer("card-payer@example.com"), 1)
        choose(payment, "Card (Checkout)")
        Launch.tap(payment, R.id.buttonPay)
        val form = shadowOf(payment).nextStartedActivityForResult
        assertEquals(GWCheckout::class.java.name, form.intent.component!!.className)
        val checkout = Robolectric.buildActivity(GWCheckout::class.java, form.intent).setup().get()
        // Checkout.com's token for a valid card, as its server would hand it to the form
        checkout.findViewById<PaymentForm>(R.id.mPaymentForm).completeTokenisation(CardTokenisationResponse("tok_test_4242"))
        assertTrue(Launch.until { checkout.isFinishing })
        shadowOf(payment).receiveResult(form.intent, shadowOf(checkout).resultCode, shadowOf(checkout).resultIntent)
        assertTrue(Launch.until { "Your subscription is pending" in Launch.texts(payment) })
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { subscribed in Launch.texts(payment) })
        assertTrue("Premium" in Launch.texts(payment))
    }

    @Test
    fun aGatewayThatNeedsAMobileAsksForItAndOpensWithIt() {
        val payment = paymentScreen(Launch.startAsNewViewer("upi-payer@example.com"))
        choose(payment, "UPI")
        Launch.tap(payment, R.id.buttonPay)
        // the account has no mobile number: the sheet asks for it, a short one is refused
        val input = Launch.views(payment).filterIsInstance<EditText>().last { it.id == R.id.editInput }
        input.setText("55501")
        Launch.tap(payment, R.id.buttonProceed)
        assertTrue(Launch.views(payment).any { it.id == R.id.editInput })
        input.setText("5550100777")
        Launch.tap(payment, R.id.buttonProceed)
        assertFalse(Launch.views(payment).any { it.id == R.id.editInput })
        // the gateway's own form opens with it, and it is kept for the next payment
        val form = shadowOf(payment).nextStartedActivity
        assertEquals("com.razorpay.CheckoutActivity", form.component!!.className)
        assertTrue(form.getStringExtra("OPTIONS")!!.contains("\"contact\":\"5550100777\""))
        assertEquals("5550100777", (RuntimeEnvironment.getApplication() as MainApplication).prefManager.get().paymentMobile)
    }

    @Test
    fun razorpaysAnswerGoesToTheServerAndThePaymentWaitsForPaid() {
        val payment = paymentScreen(Launch.startAsNewViewer("razorpay-payer@example.com"))
        choose(payment, "UPI")
        Launch.tap(payment, R.id.buttonPay)
        Launch.views(payment).filterIsInstance<EditText>().last { it.id == R.id.editInput }.setText("5550100888")
        Launch.tap(payment, R.id.buttonProceed)
        // Razorpay's form answers as it does once the viewer has paid there
        val form = shadowOf(payment).nextStartedActivityForResult
        shadowOf(payment).receiveResult(form.intent, 1,
            Intent().putExtra("RESULT", "{\"razorpay_payment_id\":\"pay_test_1\",\"razorpay_signature\":\"sig_test_1\"}"))
        assertTrue(Launch.until { "Your subscription is pending" in Launch.texts(payment) })
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { subscribed in Launch.texts(payment) })
    }

    @Test
    fun googlePlayGetsTheProductAndItsPurchaseIsConfirmedWithTheServer() {
        val payment = paymentScreen(Launch.startAsNewViewer("play-payer@example.com"))
        choose(payment, "Google Play")
        // the server's in-app payment goes to Play's billing client for the plan's product; Play's service can't be had here
        val flow = payOnPlay(payment)
        assertEquals(listOf("stubtv.basic.month"), flow.buildQueryParams()!!.skusList)
        assertTrue(Launch.until { ShadowToast.getTextOfLatestToast() == "The Google Play purchase failed" })
        // Play's answer after its purchase screen, as its service would hand it on: confirmed with the server, still pending
        val purchase = Purchase("{\"orderId\":\"GPA.0001\",\"packageName\":\"com.streamnxt.plus\",\"productId\":\"stubtv.basic.month\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"play-token-1\",\"acknowledged\":true}", "")
        flow.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        assertTrue(Launch.until { "Your subscription is pending" in Launch.texts(payment) })
        assertFalse(subscribed in Launch.texts(payment))
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { subscribed in Launch.texts(payment) })
    }

    @Test
    fun aPlayPurchaseRestoredWithTheQuotedOfferPriceStartsItsPayment() {
        val payment = paymentScreen(Launch.startAsNewViewer("play-restorer@example.com"))
        choose(payment, "Card (Stripe)")
        payment.findViewById<EditText>(R.id.editTextCoupon).setText("SAVE10")
        // Apply, and Google Play chosen before the quote comes back: its offer price stays
        Launch.views(payment).last { it.id == R.id.button_apply_coupon }.performClick()
        choose(payment, "Google Play")
        assertTrue(Launch.until { "USD4.50" in Launch.texts(payment) })
        val flow = payOnPlay(payment)
        // Restore starts the payment again with the offer price
        val purchase = Purchase("{\"orderId\":\"GPA.0003\",\"packageName\":\"com.streamnxt.plus\",\"productId\":\"stubtv.basic.month\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"play-token-3\",\"acknowledged\":true}", "")
        restoredAfterAnOutage(payment, flow, purchase, "450.0") {
            flow.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        }
    }

    /** Pay, with Google Play chosen: the billing flow that the server's in-app payment started. */
    private fun payOnPlay(payment: PaymentActivity): BillingFlow {
        Launch.tap(payment, R.id.buttonPay)
        val field = PaymentActivity::class.java.getDeclaredField("billingFlow").apply { isAccessible = true }
        assertTrue(Launch.until { field.get(payment) != null })
        return field.get(payment) as BillingFlow
    }

    /**
     * Play's [purchase] arrives ([handOn]) while the payment service can't be reached, then Play hands it on as pending:
     * the payment keeps its quoted [offerPrice], and Restore starts the payment again.
     */
    private fun restoredAfterAnOutage(payment: PaymentActivity, flow: BillingFlow, purchase: Purchase, offerPrice: String, handOn: () -> Unit) {
        Launch.server.paymentsUnavailable(true)
        handOn()
        assertTrue(Launch.until { ShadowToast.getTextOfLatestToast() == "The payment service is unavailable" })
        Launch.server.paymentsUnavailable(false)
        val first = payment.referenceId
        assertEquals(offerPrice, payment.offerPrice)
        flow.successPendingPurchase(purchase)
        Launch.until(2) { false }
        Launch.tap(payment, R.id.buttonLogout)
        assertTrue(Launch.until { payment.referenceId != first })
    }

    @Test
    fun aCarrierBilledPaymentGoesAheadWithTheTextedCode() {
        val payment = paymentScreen(Launch.startAsNewViewer("carrier-payer@example.com"))
        choose(payment, "Zain KSA")
        Launch.tap(payment, R.id.buttonPay)
        val code = Launch.views(payment).filterIsInstance<OtpView>().single()
        // a code too short isn't sent
        code.setText("12345")
        Launch.tap(payment, R.id.buttonVerify)
        assertTrue(Launch.views(payment).any { it is OtpView })
        code.setText(Launch.server.lastOtp("carrier-payer@example.com"))
        Launch.tap(payment, R.id.buttonVerify)
        assertTrue(Launch.until { "Your subscription is pending" in Launch.texts(payment) })
        Launch.server.markPaid(payment.referenceId)
        assertTrue(Launch.until { subscribed in Launch.texts(payment) })
    }

    /** Play's purchase as its service hands it on to the app's billing clients after its screen. */
    private fun playPurchased(token: String) {
        val purchase = "{\"orderId\":\"GPA.0002\",\"packageName\":\"com.streamnxt.plus\",\"productId\":\"stubtv.basic.month\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"$token\",\"acknowledged\":true}"
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.android.vending.billing.PURCHASES_UPDATED")
            .putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.OK)
            .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(purchase))
            .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("")))
        Launch.until(1) { false }
    }

    @Test
    fun aPlayPurchaseTheServerDidNotConfirmIsConfirmedAgainInTheBackground() {
        val app = Launch.startWorkManager()
        val payment = paymentScreen(Launch.startAsNewViewer("retry-payer@example.com"))
        choose(payment, "Google Play")
        Launch.tap(payment, R.id.buttonPay)
        assertTrue(Launch.until { ShadowToast.getTextOfLatestToast() == "The Google Play purchase failed" })
        // Play's purchase arrives while the payment service can't be reached
        Launch.server.paymentsUnavailable(true)
        playPurchased("play-token-retry")
        assertTrue(Launch.until { ShadowToast.getTextOfLatestToast() == "The payment service is unavailable" })
        val work = WorkManager.getInstance(app)
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosByTag("paymentRetry5MinTag").get().single().state)
        // its time comes, the service answers again: the worker starts the payment again and Play hands on its purchase
        Launch.server.paymentsUnavailable(false)
        val toasts = ShadowToast.shownToastCount()
        val run = OneTimeWorkRequest.from(PaymentRetryWorker::class.java)
        work.enqueue(run)
        assertTrue(Launch.until { ShadowToast.shownToastCount() > toasts })
        playPurchased("play-token-retry")
        assertTrue(Launch.until(40) { work.getWorkInfoById(run.id).get().state == WorkInfo.State.SUCCEEDED })
    }

    @Test
    fun aPlanPaidByCardHasItsCardUpdatedFromTheSettings() {
        val home = Launch.startAsNewViewer("card-updater@example.com") as MainActivity
        Launch.paidPlan("basic-month", "CHECKOUT")
        Launch.openMenu(home, "SETTINGS")
        assertTrue(Launch.until { "Basic" in Launch.texts(home) })
        // the app settings offer the card update for a plan paid by card: the captcha first
        Launch.tap(home, R.id.setting)
        Launch.tap(home, R.id.imageEditCardDetails)
        val update = home.supportFragmentManager.fragments.filterIsInstance<UpdateCardDataFragment>().single()
        assertTrue(Launch.until { update.captchaReferenceId != null })
        val characters = Launch.views(home).filterIsInstance<EditText>().single { it.id == R.id.editCharacters }
        // a wrong answer is refused, and the captcha on screen stands for the right one
        characters.setText("wrong")
        Launch.tap(home, R.id.buttonVerify)
        assertEquals(home.getString(R.string.entered_invalid_captcha), ShadowToast.getTextOfLatestToast())
        characters.setText(Launch.server.lastCaptcha())
        Launch.tap(home, R.id.buttonVerify)
        // then the card form, whose new card (Checkout.com's token, as its server would hand it over) the server keeps
        assertTrue(Launch.until { Launch.views(home).filterIsInstance<CustomViewPager>().single().currentItem == 1 })
        // the viewer switches to another app and back
        Launch.controller!!.pause().stop().restart().start().resume()
        Launch.views(home).filterIsInstance<PaymentForm>().single().completeTokenisation(CardTokenisationResponse("tok_test_5555"))
        assertTrue(Launch.until { Launch.server.savedCard("card-updater@example.com") == "tok_test_5555" })
        // the card's check settled by the gateway: the update ends on its success page, which says so
        Launch.server.markPaid(update.referenceId)
        assertTrue(Launch.until { Launch.views(home).filterIsInstance<CustomViewPager>().single().currentItem == 2 })
        assertTrue(Launch.views(home).any { it.id == R.id.imageVerified })
        assertTrue(Launch.until { Launch.texts(home).containsAll(listOf(home.getString(R.string.card_verified_success), "Next")) })
        // Next goes back to the settings
        Launch.tap(home, R.id.buttonNext)
        assertTrue(Launch.until { home.supportFragmentManager.fragments.none { it is UpdateCardDataFragment } })
        assertTrue(home.supportFragmentManager.fragments.any { it is MobileSettingFragment && it.isVisible })
    }
}
