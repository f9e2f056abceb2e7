/*
 * Bottom sheet that shows an error message. newInstance stores the text in a field, not in
 * fragment arguments. When the view is created, the sheet blurs its background, turns underscores
 * in the text into spaces, shows the text, connects the close button and turns off cancelling.
 */
package com.melvebex.vlive.android.ui.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import app.ui.error.DismissClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import kotlinx.coroutines.launch

class ErrorDialog : BottomSheetDialogFragment() {
    var message: String? = null

        @Keep
        companion object {

           /**
            * The message is kept only in the field on this instance.
            */
           fun newInstance(message: String) = ErrorDialog().apply {
                this.message = message
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.streamnxt.plus.R.layout.dialog_error, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Started in the fragment's lifecycle scope, so this work ends with the fragment.
        lifecycleScope.launch {
            dialog?.let {     AppUtils.setDialogBlurredBackground(it, requireActivity()) }
        }

        // For example, "NETWORK_ERROR" is shown as "NETWORK ERROR".
        message = message?.replace("_"," ")




        message?.let {
            val textView: AppCompatTextView? =
                view.findViewById(R.id.textDialogMessage)
            textView?.text = it
        }

        // If the layout has no close button, no click listener is set.
        val btnClose: AppCompatImageView? = requireView().findViewById(R.id.imageButtonClose)

        btnClose?.let {
            btnClose.setOnClickListener(
                DismissClickListener(
                    this

                )
            )
        }

        // Back presses and touches outside the sheet no longer cancel it, so the close button is
        // left as the way out.
        dialog?.setCancelable(false)
    }





}
