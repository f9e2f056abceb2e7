/*
 * Plain Fragment base, deprecated at error level so any use fails to compile, that calls the
 * subclass's initViews from onCreate and detaches its presenter in onDestroy.
 */
package com.melvebex.arc.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import ui.mvp.Presenter

@Deprecated(
    message = "Will be removed in the future release",
    replaceWith = ReplaceWith("BaseFragment"), level = DeprecationLevel.ERROR
)
abstract class BaseFragmentSupport<P : Presenter<*>> : Fragment() {
    // Never assigned, so onDestroy fails on the uninitialized presenter
    private lateinit var presenter: P

    /**
     * Called right after super.onCreate, before the fragment's view exists.
     */
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
