/*
 * Shows a non-cancelable bottom sheet that asks for an email address and hands the typed text to
 * OnEmailListener when proceed is tapped. newInstance attaches the listener. onViewCreated blurs
 * the background, filters input, clears the message line on edits and lets the close icon dismiss
 * the sheet. Validation and closing the sheet after a successful entry are left to the listener.
 */
package com.melvebex.vlive.android.ui.login.dialogemail

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.common.getInputFilters
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.AppUtils.setDialogBlurredBackground

/**
 * @Class purpose :
 * The EmailDialog is a simple kotlin file to provide dialog with email entry view
 */
class EmailDialog : BottomSheetDialogFragment() {

    /**
     * Set by newInstance; while it is null, tapping proceed is a no-op.
     */
    var listener: OnEmailListener? = null

    interface OnEmailListener {
        /**
         * Receives the edit text exactly as typed, which may be empty, because no check happens in
         * this dialog.
         */
        fun onEmailGet(email: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_facebook_email, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posts the blur step as a coroutine on the main dispatcher, where it can touch the dialog
        // window.
        CoroutineScope(Dispatchers.Main).launch {
            dialog?.let {
                setDialogBlurredBackground(it, requireActivity())
            }
        }
        // Back presses and outside taps do not close the sheet, so here only the close icon
        // dismisses it.
        dialog?.let { it.setCancelable(false) }
        view.findViewById<AppCompatButton>(R.id.buttonProceed)
            ?.setOnClickListener {
                listener?.onEmailGet(
                    view.findViewById<AppCompatEditText>(R.id.editEmail).text.toString()
                )
            }
        // Applies the filters from getInputFilters before the watcher is attached, so filtered
        // edits also pass through afterTextChanged.
        view.findViewById<AppCompatEditText>(R.id.editEmail).setFilters(getInputFilters())
        view.findViewById<AppCompatEditText>(R.id.editEmail).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun afterTextChanged(p0: Editable?) {

                // Clears only when text is present, so further typing after the message is already
                // empty sets nothing.
                if (view.findViewById<AppCompatTextView>(R.id.textMessage).text.isNotEmpty()) {
                    view.findViewById<AppCompatTextView>(R.id.textMessage).setText("")
                }
            }
        })
        view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            ?.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * companion object is used to create new instance of EmailDialog class
     */
    @Keep
    companion object {
        fun newInstance(onClickListener: OnEmailListener): EmailDialog {
            // Returns a fresh sheet with only the listener set.
            val language = EmailDialog()
            language.listener = onClickListener
            return language
        }
    }
}
