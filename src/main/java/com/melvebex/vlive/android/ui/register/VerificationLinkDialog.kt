/*
 * Shows a dialog built from the signup confirmation layout that the user cannot dismiss; its
 * request button is handled by a VerificationLinkClickListener that receives this dialog.
 * isFromAction and email are public properties that other code can read.
 */
package com.melvebex.vlive.android.ui.register

import app.register.ui.VerificationLinkClickListener
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.streamnxt.plus.R

class VerificationLinkDialog(val isFromAction: Boolean, val email: String?) : DialogFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    init {
        // Set in init so the fragment cannot be cancelled from the start. With
        // setCancelable(false) on the builder, back presses and outside taps cannot dismiss the
        // dialog.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AppTheme_DialogTheme)

        builder.setCancelable(false)

        val view =
            View.inflate(context, R.layout.dialog_signup_conformation, null).apply {
                this.findViewById<AppCompatButton>(R.id.buttonRequest).setOnClickListener(
                    VerificationLinkClickListener(this@VerificationLinkDialog)
                )
            }
        builder.setView(view)
        return builder.create()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
