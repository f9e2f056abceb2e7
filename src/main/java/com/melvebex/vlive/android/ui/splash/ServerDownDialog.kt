/*
 * Shows a bottom-sheet warning that cannot be cancelled, with a caller-supplied title and one OK
 * button. newInstance puts the callback and title into plain properties before the fragment is
 * shown. onViewCreated then copies titleText into the layout, hides the second button and the
 * close icon, relabels the remaining button and passes its clicks to ServerDownDismissListener
 * along with this fragment.
 */
package com.melvebex.vlive.android.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import app.splash.ServerDownDismissListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import kotlinx.coroutines.launch
import app.content.util.hideView

class ServerDownDialog : BottomSheetDialogFragment() {

    var listener: ((Boolean) -> Unit)? = null
    var titleText: String? = null

    @Keep
    companion object {
        /**
         * Sets titleText directly on the instance, so it is in place before onViewCreated reads
         * it.
         */
        fun newInstance(
            listener: (Boolean) -> Unit,
            titleText: String
        ): ServerDownDialog {
            val fragment = ServerDownDialog()
            fragment.listener = listener
            fragment.titleText = titleText
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            com.streamnxt.plus.R.layout.dialog_warning, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blurring runs in the view's lifecycle scope, so it is cancelled if the view is destroyed
        // first, and it is skipped when there is no dialog.
        viewLifecycleOwner.lifecycleScope.launch {
            dialog?.let {
                AppUtils.setDialogBlurredBackground(it, requireActivity())
            }
        }
        // Back presses and taps outside the sheet do not dismiss it, so the OK button is the way
        // out.
        dialog?.setCancelable(false)

        requireView().findViewById<AppCompatTextView>(R.id.text_title)?.apply {
            text = titleText
        }

        // Only the yes button stays visible, and it becomes the single OK action.
        hideView(requireView().findViewById<AppCompatButton>(R.id.button_no))
        requireView().findViewById<AppCompatImageView>(R.id.imageButtonClose)?.visibility =
            View.GONE
        requireView().findViewById<AppCompatButton>(R.id.button_yes)?.apply {
            text = this@ServerDownDialog.context?.getString(com.streamnxt.plus.R.string.ok)
            setOnClickListener(ServerDownDismissListener(this@ServerDownDialog))
        }
    }
}
