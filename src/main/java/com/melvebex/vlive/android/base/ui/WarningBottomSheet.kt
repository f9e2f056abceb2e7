/*
 * Warning sheet that is set up only through newInstance, which fills private fields before the
 * fragment is shown. onCreate applies cancellability, onCreateView picks one of two layouts, and
 * onViewCreated fills in the title and button labels, hides buttons and wires the clicks. Every
 * outcome reaches a single DialogInterface.OnClickListener as BUTTON_POSITIVE or BUTTON_NEGATIVE.
 * onDismiss can add a negative report for any dismissal.
 */
package com.melvebex.vlive.android.base.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import app.content.util.setDialogBlurredBackground

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import app.ui.common.LocaleHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.hideView

class WarningBottomSheet : BottomSheetDialogFragment() {
    /**
     * A null title is shown as empty text.
     */
    private var title: String? = null

    @StringRes
    internal var positiveButtonRes: Int = R.string.yes

    @StringRes
    internal var negativeButtonRes: Int = R.string.cancel

    /**
     * The field defaults to true, but newInstance defaults it to false, so a sheet built with
     * defaults is not cancellable.
     */
    private var cancellable: Boolean = true
    /**
     * When true, every dismissal, whether by close icon, back, outside touch or the positive
     * button, also reports BUTTON_NEGATIVE to clickListener (the negative button reports its own).
     */
    private var enableNegativeClickOnDismiss: Boolean = true
    /**
     * Called with the fragment's dialog and an AlertDialog button constant.
     */
    private var clickListener: DialogInterface.OnClickListener? = null
    private var showPositiveButton = true
    private var showNegativeButton = true
    /**
     * onCreateView reads this to pick the layout, so it must be set before the view is created.
     */
    private var isKidsWarning = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        if (isKidsWarning) R.layout.dialog_kids_warning_content else R.layout.dialog_warning, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this is false, back presses and outside touches do not dismiss the sheet.
        isCancelable = cancellable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dispatchers.Main posts this block, so the blur is applied after onViewCreated returns.
        CoroutineScope(Dispatchers.Main).launch {
            dialog?.setDialogBlurredBackground(requireActivity())
        }
        requireView().findViewById< AppCompatTextView? >(R.id.text_title)?.text = title ?: ""

        requireView().findViewById< AppCompatButton? >(R.id.button_yes)?.text = LocaleHelper.applyLocale(getContext())?.getText(positiveButtonRes)
        if(!showPositiveButton) {
            hideView(requireView().findViewById< AppCompatButton? >(R.id.button_yes))
        }
        if(!showNegativeButton) {
            hideView(requireView().findViewById< AppCompatButton? >(R.id.button_no))
        }
        requireView().findViewById< AppCompatButton? >(R.id.button_yes)?.setOnClickListener { v: View? ->
            dismiss()
            // With enableNegativeClickOnDismiss true, the listener sees this BUTTON_POSITIVE and
            // also BUTTON_NEGATIVE from onDismiss. Callers that want only the positive report pass
            // false to newInstance.
            clickListener?.onClick(dialog, AlertDialog.BUTTON_POSITIVE)
        }

        requireView().findViewById< AppCompatButton? >(R.id.button_no)?.text = LocaleHelper.applyLocale(getContext())?.getText(negativeButtonRes)
        requireView().findViewById< AppCompatButton? >(R.id.button_no)?.setOnClickListener { v: View? ->
            // The button reports its own BUTTON_NEGATIVE, so the dismissal adds no second one.
            enableNegativeClickOnDismiss = false
            dismiss()
            clickListener?.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)
        }

        // The close icon shows only when the sheet is cancellable. Its click reports nothing
        // itself, so onDismiss is its only report.
        requireView().findViewById< AppCompatImageView? >(R.id.imageButtonClose)?.isVisible = cancellable
        requireView().findViewById< AppCompatImageView? >(R.id.imageButtonClose)?.setOnClickListener { v: View? ->
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // For example, a back press with the flag set reports BUTTON_NEGATIVE once. The negative
        // button clears the flag first, so it also reports once.
        if (enableNegativeClickOnDismiss) {
            clickListener?.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)
        }
        super.onDismiss(dialog)
    }

    @Keep
    companion object {
        /**
         * The show flags only hide buttons. A hidden button reports nothing, but dismissals can
         * still report BUTTON_NEGATIVE.
         */
        fun newInstance(
            title: String,
            @StringRes positiveButtonRes: Int = R.string.yes,
            @StringRes negativeButtonRes: Int = R.string.cancel,
            cancellable: Boolean = false,
            onClickListener: DialogInterface.OnClickListener,
            enableNegativeButtonClickOnDismiss: Boolean = true,
            showPositiveButton : Boolean = true,
            showNegativeButton : Boolean = true,
            isKidsWarningsDialog: Boolean = false
        ) = WarningBottomSheet().apply {
            clickListener = onClickListener
            this.title = title
            this.positiveButtonRes = positiveButtonRes
            this.negativeButtonRes = negativeButtonRes
            this.cancellable = cancellable
            this.enableNegativeClickOnDismiss = enableNegativeButtonClickOnDismiss
            this.showPositiveButton = showPositiveButton
            this.showNegativeButton = showNegativeButton
            this.isKidsWarning = isKidsWarningsDialog
        }
    }
}
