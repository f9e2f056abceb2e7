/*
 * Adds a lazily created loading dialog to the injected base sheet. Once the view exists, it makes
 * the sheet container's background transparent and blurs what is behind the dialog. Any loading
 * dialog that was shown is dismissed before the view is torn down.
 */
package com.melvebex.vlive.android.base.ui

import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat

import app.content.util.setDialogBlurredBackground

import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.mvp.Presenter
import app.loading.LoadingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class VliveBottomSheetDialog< P : Presenter< * >> : BaseBottomDialogFragment< P >() {
    /**
     * requireContext throws before attach, so the first access must come while the fragment is
     * attached.
     */
    val loadDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun onDestroyView() {
        // If loadDialog was never used, reading it here first creates the dialog and then
        // dismisses it.
        loadDialog.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dispatchers.Main.immediate runs this block on the main thread before onViewCreated
        // returns.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            // The listener must be set before the dialog shows. Setting it replaces any
            // OnShowListener set earlier on this dialog.
            dialog?.setOnShowListener { dialog ->
                (dialog as BottomSheetDialog)
                    .findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.background =
                    ResourcesCompat.getDrawable(dialog.context.resources,android.R.color.transparent,null)
            }
            dialog?.setDialogBlurredBackground(requireActivity())
        }

    }
}
