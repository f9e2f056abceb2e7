package app.payment.presenter

import com.api.model.payment.PaymentStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Hands each status over to a coroutine on the main dispatcher
public class PaymentStatusHandler(
        private val presenter: PaymentPresenter
) : (PaymentStatus) -> Unit {
    override fun invoke(p1: PaymentStatus): Unit {
        val block : PaymentStatusLambda = PaymentStatusLambda(presenter = presenter, status = p1)
        // Returns at once; the status reaches the view later, on the main thread, in a new scope
        // per call
        CoroutineScope(Dispatchers.Main).launch(block = block)
    }
}
