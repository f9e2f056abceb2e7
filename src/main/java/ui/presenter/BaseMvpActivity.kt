package ui.presenter

import dagger.android.support.DaggerAppCompatActivity
import ui.mvp.Presenter
import javax.inject.Inject

/**
 * Activity base of the MVP screens: Dagger injects the activity (and its [presenter]) before onCreate runs.
 */
abstract class BaseMvpActivity<P : Presenter<*>> : DaggerAppCompatActivity() {

    @Inject
    lateinit var presenter: P
}
