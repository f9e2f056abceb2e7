/*
 * Shows a bottom sheet that asks why the user is cancelling. newInstance stores a listener and a
 * map of reasons. onViewCreated copies the map's keys, in iteration order, into a spinner and
 * records the user's pick in selectedReason. It also hands the submit and close buttons to click
 * listener classes that take this dialog. View lookups go through a cache that is emptied in
 * onDestroyView, so cached views never outlive their view hierarchy.
 */
package com.melvebex.vlive.android.ui.payment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import app.content.util.AppUtils
import app.payment.flow.dialog.CancelReasonClickListener
import app.payment.flow.dialog.DismissDialogClickListener
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class CancellationDialog : BottomSheetDialogFragment() {

    /**
     * Set by newInstance.
     */
    var listener: OnReasonSelectedListener? = null
    /**
     * Null until the spinner reports a selection. After that it holds one of the keys of
     * cancellationReasons.
     */
    var selectedReason: String? = null
    var reasons = arrayListOf<String>()
    /**
     * Only the keys are shown to the user. An empty LinkedHashMap is the default, and newInstance
     * replaces it with the caller's map.
     */
    var cancellationReasons: Map<String, String> = LinkedHashMap<String, String>()

    interface OnReasonSelectedListener {
        fun onReasonSelected(reason: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.streamnxt.plus.R.layout.dialog_cancellationpopup, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view hierarchy being destroyed. Keeping them would hand
        // stale views to a recreated layout.
        viewCache.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The blur runs in a coroutine tied to the view's lifecycle, so it is cancelled if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            dialog?.let {
                val activity = requireActivity()
                AppUtils.setDialogBlurredBackground(it, activity)
            }
        }
        // Back presses and outside taps do not dismiss the sheet, which leaves the close button as
        // the way out.
        dialog?.setCancelable(false)

        // For example, keys A then B give spinner rows A and B, so position 1 resolves to B.
        for (k in cancellationReasons.keys) {
            reasons.add(k)
        }
        // Create an ArrayAdapter with a list of items for the spinner
        val adapter = ArrayAdapter(requireContext(), com.streamnxt.plus.R.layout.spinner_item, reasons)
        adapter.setDropDownViewResource(com.streamnxt.plus.R.layout.spinner_item_checked)

        // Set the adapter to the spinner
        (findCachedViewById(R.id.reasonSpinner) as AppCompatSpinner).adapter = adapter

        // Set an item selected listener for the spinner

        (findCachedViewById(R.id.reasonSpinner) as AppCompatSpinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes reasons, which is the same list the adapter displays.
                selectedReason = reasons[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        // The nullable casts let a missing button be skipped.
        val btnSubmit: Button? = findCachedViewById(R.id.btnSubmit) as AppCompatButton?
        btnSubmit?.setOnClickListener(CancelReasonClickListener(this))

        val imgBtnClose: ImageView? = findCachedViewById(R.id.imageButtonClose) as AppCompatImageView?
        imgBtnClose?.setOnClickListener(DismissDialogClickListener(this))
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a view in the fragment's layout, caching the views found
    fun findCachedViewById(id: Int): View? {
        // On a miss, the view is searched in the current layout. If there is no view or no match,
        // null is returned without caching, so a later call tries again.
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    @Keep
    companion object {
        fun newInstance(
            onClickListener: OnReasonSelectedListener,
            cancellationReasonData: Map<String, String>
        ): CancellationDialog {
            // The fields are assigned directly on the new instance. The map's iteration order
            // becomes the spinner's order.
            return CancellationDialog().apply {
                listener = onClickListener
                cancellationReasons = cancellationReasonData
            }
        }
    }
}
