/*
 * Fragment base with a lazily injected presenter, detached in onDestroyView; the default layout id
 * 0 means Fragment inflates no layout itself.
 */
package com.melvebex.arc.mvp

import dagger.android.support.DaggerFragment
import dagger.Lazy
import javax.inject.Inject
import ui.mvp.Presenter

abstract class BaseFragment<P : Presenter<*>>(contentLayoutId: Int = 0) :
    DaggerFragment(contentLayoutId) {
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
