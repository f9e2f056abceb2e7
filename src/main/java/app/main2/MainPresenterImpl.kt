/*
 * Presenter with no state of its own that forwards every query and the parental control check to
 * the injected MainRepository.
 */
package app.main2

import app.sdk.network.ApiError
import com.api.db.PrefManager
import com.api.model.ParentalControlResponse
import com.api.model.config.Menu
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BasePresenter
import ui.mvp.BaseView

internal class MainPresenterImpl @Inject constructor(
    private val repository: MainRepository,
    prefManager: PrefManager
) : BasePresenter<BaseView>(), MainPresenter {
    override val menuList: List<Menu>?
        get() {
            return repository.menuList
        }

    /**
     * Tells the repository to cancel, then drops the view reference, so later code sees a null
     * view.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun isLoggedIn(): Boolean {
        return repository.isLoggedIn()
    }

    override val subscriber: Subscriber?
        get() {
            return repository.subscriber
        }

    /**
     * Suspends until the repository call returns; the caller's callbacks go through unchanged, so
     * they get the result directly.
     */
    override suspend fun checkParentalControl(onSuccess: (response: ParentalControlResponse) -> Unit, onError: (error: ApiError) -> Unit) {
      repository.checkParentalControl(onSuccess, onError)
    }
}
