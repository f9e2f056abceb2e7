/*
 * Forwards a count LiveData to the presenter's view through showCount, and does nothing when no
 * view is attached.
 */
package app.browse

import androidx.lifecycle.LiveData

class CountObserverLambda (
        private val presenter:SubscriberPresenter
): (LiveData<Int>) -> Unit {
     override fun invoke(count: LiveData<Int>) {
        presenter.view?.let{
            it.showCount(count)
        }
    }
}
