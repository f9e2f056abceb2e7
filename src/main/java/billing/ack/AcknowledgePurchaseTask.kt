/*
 * Runs one purchase acknowledgement on whichever thread calls call(), reports through
 * callback.handler in both the failure and success paths, and returns null. When the service call
 * throws, the preset BillingResults.l is delivered; otherwise a new BillingResult carries the
 * response code and debug message read from the returned Bundle.
 */
package billing.ack

import android.os.Bundle
import app.ui.common.ClickHandlerHolder
import com.google.android.gms.internal.play_billing.zzb
import java.util.Objects
import java.util.concurrent.Callable

// Acknowledges a purchase through the billing service and hands the outcome to the callback.
class AcknowledgePurchaseTask(
    val client: BillingClientImpl,
    val request: PurchaseRequest,
    val callback: ClickHandlerHolder,
) : Callable<Any?>  {

    override fun call(): Any? {
        val client = client
        val request = request
        val callback = callback
        Objects.requireNonNull(client)
        var bundle: Bundle
        try {
            bundle = client.f.zzd(9, client.e.packageName, request.a,
                zzb.zzc(request, client.b)
            )
        } catch (e: Exception) {
            // The handler still runs on failure, so a caller waiting on it gets a result.
            zzb.zzp("BillingClient", "Error acknowledge purchase!", e)
            val errorResult = BillingResults.l
            callback.handler.invoke(errorResult)
            return null

        }
        val responseCode = zzb.zzb(bundle, "BillingClient")
        val debugMessage = zzb.zzk(bundle, "BillingClient")
        val result = BillingResult()
        result.a = responseCode
        result.b = debugMessage
        callback.handler.invoke(result)
        return null
    }
}
