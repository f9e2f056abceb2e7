/*
 * Stamps a new state and order id onto an existing payment monitor node. The node is decoded into
 * a PaymentStatusMonitor, the two fields are changed, and the result is written back with
 * updateChildren. Exceptions from decoding or writing are swallowed, and cancellations are
 * ignored.
 */
package app.content2

import com.api.model.payment.PaymentStatusMonitor
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import app.content.util.isNotNull

class PaymentStatusListener(
    private val state: String,
    private val orderId: String,
    private val reference: DatabaseReference
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            // Nothing is written unless isNotNull accepts the raw value; this listener never creates
            // the node.
            if (snapshot.value.isNotNull()) {
                val paymentloader = snapshot.getValue(MonitorTypeIndicator())
                // The fields change only on the decoded copy; nothing reaches the database until
                // updateChildren, which leaves children missing from toMap untouched.
                paymentloader?.state = state
                paymentloader?.orderId = orderId
                if (paymentloader.isNotNull()) {
                    reference.updateChildren(paymentloader?.toMap()!!)
                }
            }
        } catch (ignored: Exception) {
        }
    }
    
    override fun onCancelled(error: DatabaseError) {
    }
    
    private class MonitorTypeIndicator : GenericTypeIndicator<PaymentStatusMonitor>()
}
