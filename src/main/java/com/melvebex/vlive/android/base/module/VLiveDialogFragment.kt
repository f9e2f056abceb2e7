/*
 * Base dialog fragment that lazily builds a loading dialog and dismisses it in onDestroyView;
 * reading it there creates the dialog if it was never used.
 */
package com.melvebex.vlive.android.base.module

import ui.mvp.Presenter
import app.loading.LoadingDialog
import com.melvebex.arc.mvp.BaseDialogFragment

abstract class VLiveDialogFragment<P : Presenter<*>> : BaseDialogFragment<P>()
{

    val loadDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun onDestroyView() {
        loadDialog.dismiss()
        super.onDestroyView()

    }
}
