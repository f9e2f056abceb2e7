package app.payment.presenter

public class ShowItemListLoader(
        private val presenter: PaymentPresenter
) : suspend (List<Any>) -> Unit {
    override suspend fun invoke(list: List<Any>): Unit {
        val ref = (presenter.view as PaymentResultView?)
        if (ref != null) {
            // Plans are shown before loading is hidden, the reverse of the other handlers' order
            ref.showPlans(list)
            ref.setProgress(false)
        }
    }
}
