/*
 * Delivers the fixed BillingResults.m to callback.handler each time run() is called.
 */
package billing.ack

import app.ui.common.ClickHandlerHolder

class CallbackRunnable(val callback: ClickHandlerHolder) : Runnable {

    override fun run() {
        val callback = callback
        val result = BillingResults.m
        callback.handler.invoke(result)
    }

}
