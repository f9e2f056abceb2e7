/*
 * Shows a non-cancelable bottom sheet that renders a captcha image and collects the characters the
 * user types. newInstance stores the listener and the Captcha on fields. onViewCreated then wires
 * the proceed, close and resend controls and invokes onDialogShown to draw the image from
 * captcha.payload. The typed text and the dialog itself go out through OnCaptchaActionListener, so
 * checking the answer and closing the sheet on success are left to the listener. The sheet
 * dismisses itself only from the close icon.
 */
package com.melvebex.vlive.android.ui.login.dialogcaptcha

import android.annotation.SuppressLint
import android.app.Dialog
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
import androidx.lifecycle.lifecycleScope
import app.ui.common.svgToBitmap
import com.api.model.Captcha
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.isNotNull

/**
 * @Class purpose :
 * The DialogCaptcha is a simple kotlin file to provide dialog with captcha svg image and
 * captcha verification view
 */
class DialogCaptcha : BottomSheetDialogFragment() {

    /**
     * Set by newInstance; while it is null, proceed and resend taps do nothing.
     */
    var listener: OnCaptchaActionListener? = null

    /**
     * Read only by onDialogShown; when it is null, no image is loaded.
     */
    var captcha: Captcha? = null

    interface OnCaptchaActionListener {
        fun resendCaptcha()
        /**
         * Receives the raw edit text, which may be empty, plus the hosting Dialog so the listener
         * can dismiss it or keep it open.
         */
        fun onTextGet(textCharacter: String, dialog: Dialog?)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_captcha, container, false)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle scope, so the blur step is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            dialog?.let {
                setDialogBlurredBackground(
                    it,
                    requireActivity()
                )
            }
        }
        // With cancelable set to false, back presses and outside taps do not close the sheet.
        dialog?.setCancelable(false)
        view.findViewById<AppCompatButton>(R.id.buttonProceed)
            ?.setOnClickListener {
                listener?.onTextGet(
                    view.findViewById<AppCompatEditText>(R.id.editCharacters).text.toString(),
                    dialog
                )
            }
        view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            ?.setOnClickListener { dismiss() }
        view.findViewById<AppCompatTextView>(R.id.text_another_characters)
            ?.setOnClickListener { listener?.resendCaptcha() }
        // Draws the captcha now that the view exists; the default lambda ignores the Boolean
        // argument.
        onDialogShown(true)
        view.findViewById<AppCompatEditText>(R.id.editCharacters).addTextChangedListener(object :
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
                // Any edit clears the message text, so a previous message disappears as soon as
                // the user types.
                view.findViewById<AppCompatTextView>(R.id.textMessage).setText("")
            }
        })
    }

    /**
     * Loads the captcha svg payload into the captcha image
     */
    var onDialogShown: (Boolean) -> Unit = {
        if (captcha.isNotNull()) {
            // Because onDialogShown is a public var, callers can swap it or call it again after
            // replacing captcha.
            try {
                // Strips the data URI prefix so only the base64 body reaches svgToBitmap; a null
                // payload throws here and ends in the catch below.
                val svg = captcha?.payload!!.replace("data:image/svg+xml;base64,", "")
                // Skips loading when the view or its context is already gone.
                view?.let {
                    it.context?.let { context ->
                        Glide.with(context)
                            .asBitmap()
                            .load(
                                svgToBitmap(svg)
                            )
                            .into(it.findViewById<AppCompatImageView>(R.id.image_captcha))
                    }
                }
            } catch (e: Exception) {
                // Any failure is only printed, which leaves the captcha image view unchanged.
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * companion object is used to create new instance of DialogCaptcha class
     */
    @Keep
    companion object {
        /**
         * Sets listener and captcha directly on the new instance rather than passing them through
         * fragment arguments.
         */
        fun newInstance(onClickListener: OnCaptchaActionListener, captcha: Captcha?):
                DialogCaptcha {
            val dialog = DialogCaptcha()
            dialog.listener = onClickListener
            dialog.captcha = captcha
            return dialog
        }
    }
}
