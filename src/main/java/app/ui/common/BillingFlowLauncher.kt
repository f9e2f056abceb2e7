package app.ui.common

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.internal.play_billing.zzz
import billing.ack.c_2
import billing.ack.e_2
import billing.ack.f_2
import billing.ack.n
import billing.ack.o
import billing.ack.x
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@Suppress("DEPRECATION")
class BillingFlowLauncher(private val host: BillingFlow) {

    /**
     * Starts a purchase only when billingResult.a is 0 and responseProduct has a non-null first
     * element; otherwise it returns without doing anything. Only that first SKU is used.
     */
    fun launchBillingFlow(billingResult: f_2, responseProduct: List<SkuDetails?>?) {
        if (billingResult.a != 0) {
            return
        }

        val skuDetailsParam = responseProduct?.firstOrNull() ?: return

        // A missing account id becomes an empty string rather than null, so flowParams.b is never
        // null and hasExtraParams below always ends up true.
        val accountId = host.accountId ?: ""

        // Builds the flow parameters for the single SKU
        val skuDetailsParamsList = ArrayList<SkuDetails?>()
        skuDetailsParamsList.add(skuDetailsParam)
        // The list always holds exactly one non-null element here, so these checks never throw and
        // the multi-SKU block is skipped.
        val hasSkuDetails = !skuDetailsParamsList.isEmpty()
        if (!hasSkuDetails) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        if (!hasSkuDetails) {
            throw NullPointerException()
        }
        if (skuDetailsParamsList.contains(null)) {
            throw IllegalArgumentException("SKU cannot be null.")
        }
        // For several SKUs, all must share one type and one package name, except that any pair
        // involving a play_pass_subs item is exempt.
        if (skuDetailsParamsList.size > 1) {
            val firstDetails = skuDetailsParamsList[0]!!
            val firstType = firstDetails.a()
            for (i in 0 until skuDetailsParamsList.size) {
                val otherDetails = skuDetailsParamsList[i]!!
                if (firstType != "play_pass_subs" && otherDetails.a() != "play_pass_subs"
                    && firstType != otherDetails.a()
                ) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val firstPackage = firstDetails.b()
            for (i in 0 until skuDetailsParamsList.size) {
                val otherDetails = skuDetailsParamsList[i]!!
                if (firstType != "play_pass_subs" && otherDetails.a() != "play_pass_subs"
                    && firstPackage != otherDetails.b()
                ) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }
        val flowParams = e_2()
        // True only when the first SKU's b() is non-empty.
        flowParams.a = hasSkuDetails && !skuDetailsParamsList[0]!!.b().isEmpty()
        flowParams.b = accountId
        flowParams.c = null
        // Both inputs are null, so hasOldSkuInfo is 0, hasExternalTransactionId is false, and the
        // conflict check never throws.
        val hasOldSkuInfo = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldSkuInfo != 0 && hasExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        val subscriptionUpdateParams = e_2.b_2()
        // A b of 0 keeps this block from counting toward hasExtraParams.
        subscriptionUpdateParams.a = null
        subscriptionUpdateParams.b = 0
        flowParams.d = subscriptionUpdateParams
        flowParams.f = ArrayList(skuDetailsParamsList)
        flowParams.g = false
        flowParams.e = zzu.zzl()

        val billingClient = host.billingClient
        var responseCode: Int? = null
        if (billingClient != null) {
            // host.context must be an Activity and billingClient a c_2; otherwise these casts
            // throw ClassCastException.
            val activity = host.context as Activity
            val conn = billingClient as c_2
            // Launches the purchase through the billing client
            val result: f_2 = run launch@{
                // Each early failure is both passed to conn.e and returned as the result, so the
                // two never disagree.
                if (!conn.a()) {
                    val notReady = x.l
                    conn.e(notReady)
                    return@launch notReady
                }
                val productDetailsList = ArrayList<SkuDetails>()
                productDetailsList.addAll(flowParams.f)
                val subscriptionProductDetailsList = flowParams.e
                val productDetails: SkuDetails? = zzz.zza(productDetailsList, null)
                val subscriptionProductDetails: e_2.a? = zzz.zza(subscriptionProductDetailsList, null)
                if (productDetails == null) {
                    Objects.requireNonNull(subscriptionProductDetails)
                    throw NullPointerException()
                }
                val productDetailsType = productDetails.b.optString("productId")
                val skuType = productDetails.a()
                val hasExtraParams = !(flowParams.b == null && flowParams.c == null &&
                        flowParams.d.b == 0 && !flowParams.a && !flowParams.g)
                // The checks run in this order and the first unmet capability decides the returned
                // code.
                if (skuType == "subs" && !conn.h) {
                    zzb.zzo(
                        "BillingClient",
                        "Current client doesn't support subscriptions."
                    )
                    val unsupported = x.n
                    conn.e(unsupported)
                    return@launch unsupported
                } else if (hasExtraParams && !conn.j) {
                    zzb.zzo(
                        "BillingClient",
                        "Current client doesn't support extra params for buy intent."
                    )
                    val unsupported = x.h
                    conn.e(unsupported)
                    return@launch unsupported
                } else if (productDetailsList.size > 1 && !conn.o) {
                    zzb.zzo(
                        "BillingClient",
                        "Current client doesn't support multi-item purchases."
                    )
                    val unsupported = x.o
                    conn.e(unsupported)
                    return@launch unsupported
                } else if (!subscriptionProductDetailsList.isEmpty() && !conn.p) {
                    zzb.zzo(
                        "BillingClient",
                        "Current client doesn't support purchases with ProductDetails."
                    )
                    val unsupported = x.q
                    conn.e(unsupported)
                    return@launch unsupported
                }

                val future: Future<*>
                // When conn.j is set, the request carries an extras bundle. Otherwise the request
                // sends only the product id and type.
                if (conn.j) {
                    val bundle = zzb.zzf(flowParams, conn.k, conn.q, conn.r, conn.b)
                    if (!productDetailsList.isEmpty()) {
                        val skuDetailsTokens = ArrayList<String>()
                        val offerIdTokens = ArrayList<String>()
                        val offerIds = ArrayList<String>()
                        val offerTypes = ArrayList<Int>()
                        val serializedDocIds = ArrayList<String>()
                        var hasOfferIdToken = false
                        var hasOfferId = false
                        var hasOfferType = false
                        var hasSerializedDocId = false
                        for (details in productDetailsList) {
                            // Every list except skuDetailsTokens gets an entry per product, even
                            // an empty one, so indexes stay aligned with productDetailsList. Each
                            // list is added to the bundle only if at least one entry is non-empty
                            // or non-zero.
                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"))
                            }
                            var offerIdToken = details.b.optString("offerIdToken")
                            if (offerIdToken.isEmpty()) {
                                // Falls back to the snake_case key when offerIdToken is absent.
                                offerIdToken = details.b.optString("offer_id_token")
                            }
                            val offerId = details.b.optString("offer_id")
                            val offerType = details.b.optInt("offer_type")
                            val serializedDocId = details.b.optString("serializedDocid")
                            offerIdTokens.add(offerIdToken)
                            hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                            offerIds.add(offerId)
                            hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                            offerTypes.add(offerType)
                            hasOfferType = hasOfferType or (offerType != 0)
                            hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                            serializedDocIds.add(serializedDocId)
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        if (hasOfferIdToken) {
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                        }
                        if (hasOfferId) {
                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                        }
                        if (hasOfferType) {
                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                        }
                        if (hasSerializedDocId) {
                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                        }
                        if (productDetailsList.size > 1) {
                            // The first product is the primary item, and the rest go into
                            // additionalSkus. For example, 3 products give 2 additional SKUs and
                            // types.
                            val additionalSkus = ArrayList<String>(productDetailsList.size - 1)
                            val additionalSkuTypes = ArrayList<String>(productDetailsList.size - 1)
                            for (i in 1 until productDetailsList.size) {
                                additionalSkus.add(productDetailsList[i].b.optString("productId"))
                                additionalSkuTypes.add(productDetailsList[i].a())
                            }
                            bundle.putStringArrayList("additionalSkus", additionalSkus)
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    } else {
                        // Runs only when productDetailsList is empty.
                        val additionalSkus = ArrayList<String>(subscriptionProductDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(subscriptionProductDetailsList.size - 1)
                        val skuDetailsTokens = ArrayList<String>()
                        val offerIdTokens = ArrayList<String>()
                        if (subscriptionProductDetailsList.size > 0) {
                            Objects.requireNonNull(subscriptionProductDetailsList[0])
                            throw NullPointerException()
                        }
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        if (!additionalSkus.isEmpty()) {
                            bundle.putStringArrayList("additionalSkus", additionalSkus)
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    }
                    // An offer token list needs conn.m. Without it the launch fails before any
                    // request is sent.
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !conn.m) {
                        val unsupported = x.p
                        conn.e(unsupported)
                        return@launch unsupported
                    }
                    val hasSkuPackageName: Boolean
                    if (!TextUtils.isEmpty(productDetails.b())) {
                        bundle.putString("skuPackageName", productDetails.b())
                        hasSkuPackageName = true
                    } else {
                        if (subscriptionProductDetails != null) {
                            throw NullPointerException()
                        }
                        hasSkuPackageName = false
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null)
                    }
                    // When the launching activity was started with a PROXY_PACKAGE extra, that
                    // package and its installed versionName are forwarded. If the package isn't
                    // installed, the version becomes "package not found".
                    val intent = activity.intent
                    if (intent == null) {
                        zzb.zzo("BillingClient", "Activity's intent is null.")
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                        val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                        bundle.putString("proxyPackage", proxyPackage)
                        try {
                            bundle.putString(
                                "proxyPackageVersion",
                                conn.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            bundle.putString("proxyPackageVersion", "package not found")
                        }
                    }
                    // Uses the highest version the client supports for this request: 17 for
                    // subscription product details, 15 when a package name was set, 9 when conn.k
                    // is set, otherwise 6.
                    val requestVersion =
                        if (conn.p && !subscriptionProductDetailsList.isEmpty()) 17
                        else if (conn.n && hasSkuPackageName) 15
                        else if (conn.k) 9
                        else 6
                    // The same 5000 ms limit is passed here and used again for future.get below.
                    future = conn.h(
                        n(conn, requestVersion, productDetailsType, skuType, flowParams, bundle),
                        5000L,
                        null,
                        conn.c
                    )
                } else {
                    future = conn.h(o(conn, productDetailsType, skuType), 5000L, null, conn.c)
                }
                try {
                    // A non-zero code from the response becomes a new f_2 carrying the debug
                    // message. On 0, the BUY_INTENT PendingIntent is handed to
                    // ProxyBillingActivity. A null bundle ends in the generic Exception branch.
                    val bundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                    val buyResponseCode = zzb.zzb(bundle, "BillingClient")
                    val debugMessage = zzb.zzk(bundle, "BillingClient")
                    if (buyResponseCode != 0) {
                        zzb.zzo("BillingClient", "Unable to buy item, Error response code: $buyResponseCode")
                        val error = f_2()
                        error.a = buyResponseCode
                        error.b = debugMessage
                        conn.e(error)
                        return@launch error
                    }
                    val intent = Intent(activity, ProxyBillingActivity::class.java)
                    intent.putExtra("BUY_INTENT", bundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                    activity.startActivity(intent)
                } catch (e: TimeoutException) {
                    zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                    val timedOut = x.m
                    conn.e(timedOut)
                    return@launch timedOut
                } catch (e: CancellationException) {
                    zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                    val timedOut = x.m
                    conn.e(timedOut)
                    return@launch timedOut
                } catch (e: Exception) {
                    zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                    val failed = x.l
                    conn.e(failed)
                    return@launch failed
                }
                // Reached only after the purchase screen was started.
                x.k
            }
            responseCode = result.a
        }
        responseCode!!
    }
}
