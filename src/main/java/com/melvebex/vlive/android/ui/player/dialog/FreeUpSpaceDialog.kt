package com.melvebex.vlive.android.ui.player.dialog

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.streamnxt.plus.R

import app.content.util.launchIntentAction
import app.databinding.CardBinding
import app.ui.decor.DebouncedClickListener

import java.util.Locale

/**
 * Fragment class that displays a dialog when the user wants to free up space on their device.
 */
class FreeUpSpaceDialog : BottomSheetDialogFragment() {

    /**
     * The amount formatted into the dialog description.
     */
    var freeSpace: Double? = null

    /**
     * The binding for the dialog layout.
     */
    var binding: CardBinding? = null

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Inflates the layout for the dialog and binds its views,
     * failing if a required view is missing from the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_free_up_space, container, false)
        // missingId is always set to the next ID before its lookup, so the exception names the
        // first view not found, in this order.
        var missingId = R.id.btnCancel
        val btnCancel = view.findViewById<AppCompatButton>(R.id.btnCancel)
        if (btnCancel != null) {
            missingId = R.id.btnFreeUpSpace
            val btnFreeUpSpace = view.findViewById<AppCompatButton>(R.id.btnFreeUpSpace)
            if (btnFreeUpSpace != null) {
                missingId = R.id.imageButtonClose
                val imageButtonClose = view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
                if (imageButtonClose != null) {
                    missingId = R.id.labelTitle
                    val labelTitle = view.findViewById<AppCompatTextView>(R.id.labelTitle)
                    if (labelTitle != null) {
                        missingId = R.id.textDialogDescription
                        val textDialogDescription =
                            view.findViewById<AppCompatTextView>(R.id.textDialogDescription)
                        if (textDialogDescription != null) {
                            missingId = R.id.view_divider1
                            val viewDivider1 = view.findViewById<View>(R.id.view_divider1)
                            if (viewDivider1 != null) {
                                // The cast throws ClassCastException unless the layout's root is a
                                // ConstraintLayout.
                                binding = CardBinding(
                                    view as ConstraintLayout,
                                    btnCancel,
                                    btnFreeUpSpace,
                                    imageButtonClose,
                                    labelTitle,
                                    textDialogDescription,
                                    viewDivider1
                                )
                                return binding?.rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Cleans up the binding when the dialog is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        freeSpace?.let { outState.putDouble("freeSpace", it) }
    }

    /**
     * Sets up the dialog UI and click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and taps outside the sheet dismiss it.
        isCancelable = true
        // clickListener is a property set at construction, so it is ready here even though it is
        // declared below.
        binding?.imageView?.setOnClickListener(clickListener)
        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener(clickListener)
        // freeSpace is read only here, so it must be set before the view is created,
        // or be restored from the saved state when the dialog is recreated.
        if (freeSpace == null && savedInstanceState?.containsKey("freeSpace") == true) {
            freeSpace = savedInstanceState.getDouble("freeSpace")
        }
        // Locale.ENGLISH keeps digits and the decimal point the same whatever the device locale.
        binding?.textView?.text = String.format(
            Locale.ENGLISH,
            resources.getString(R.string.out_of_memory_dialog_description),
            freeSpace
        )
        binding?.button?.setOnClickListener(clickListener)
    }

    /**
     * Handles click events on the dialog buttons.
     */
    private var clickListener: DebouncedClickListener = DebouncedClickListener { view ->
        when (view?.id) {
            // Any other view ID falls through to the empty branch and does nothing.
            R.id.imageButtonClose, R.id.btnCancel -> dismiss()
            // The sheet closes first, and settings open only while a context is still attached.
            R.id.btnFreeUpSpace -> {
                dismiss()
                context?.let {
                    launchIntentAction(
                        it, Settings.ACTION_INTERNAL_STORAGE_SETTINGS
                    )
                }
            }
            else -> {}
        }
    }
}
