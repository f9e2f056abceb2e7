/*
 * Base bottom sheet whose dependencies are injected as it attaches, which offers its injector to
 * nested Android components and gives out a presenter that is created on first use. When the view
 * is destroyed, the presenter's view is detached.
 */
package com.melvebex.vlive.android.base.ui

import android.content.Context


import com.api.db.UserAvailabilityCheck
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.mvp.Presenter

import dagger.Lazy
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject
import app.content.util.injectFragment

abstract class BaseBottomDialogFragment < P : Presenter < * >> : BottomSheetDialogFragment(),
    HasAndroidInjector {
    @Inject
    lateinit var userAvailabilityCheck: UserAvailabilityCheck

    @Inject
    lateinit var injector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var presenterProvider: Lazy<P>

    override fun androidInjector(): AndroidInjector<Any> = injector

    /**
     * Returns the required presenter
     */
    fun presenter(): P = presenterProvider.get()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are filled in before the
        // framework callbacks that follow attachment.
        injectFragment(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Through dagger Lazy, this call creates the presenter if it was never requested, just so
        // it can be detached.
        presenter().detachView()
        super.onDestroyView()
    }

}
