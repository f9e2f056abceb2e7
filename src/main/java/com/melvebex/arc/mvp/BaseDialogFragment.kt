/*
 * Dialog fragment base with a lazily injected presenter; onDestroyView calls detachView before
 * super, and Lazy.get() may create the presenter just then.
 */
package com.melvebex.arc.mvp

import dagger.android.support.DaggerDialogFragment
import dagger.Lazy
import javax.inject.Inject
import ui.mvp.Presenter

abstract class BaseDialogFragment<P : Presenter<*>> : DaggerDialogFragment() {
    @Inject
    lateinit var presenter: Lazy<P>

    fun presenter(): P {
        return presenter.get()
    }

    override fun onDestroyView() {
        presenter().detachView()
        super.onDestroyView()
    }
}
