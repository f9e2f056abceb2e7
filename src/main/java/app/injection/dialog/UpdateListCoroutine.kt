package app.injection.dialog

class UpdateListCoroutine(private val parent: SplashPresenter2) : (List<Any?>) -> Unit {
    /**
     * Hands the received list to syncSubscribedPlans together with its parent.
     */
    override fun invoke(list: List<Any?>) = SplashPresenter2.syncSubscribedPlans(parent, list)
}
