/*
 * Shows a content's title and full description in a dialog. DetailsFragment opens it from the
 * description tap with the "title" and "description" arguments, and the close button dismisses it
 * through ReadMoreDismissListener.
 */
package com.melvebex.vlive.android.ui.main.details

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.details.actions.ReadMoreDismissListener
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.dialog_read_more.view.*

class ReadMoreDialog : DialogFragment(){

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val intentBundle = arguments
        val context = context!!

        val dialog = Dialog(context, R.style.AppTheme_DialogTheme)
        val view = View.inflate(context, R.layout.dialog_read_more, null)

        // A missing argument shows as the text "null", because toString is called on the nullable
        // value.
        view.labelTitle.text = intentBundle?.get("title").toString()
        view.labelDescription.text = intentBundle?.get("description").toString()

        view.imageButtonClose.setOnClickListener(ReadMoreDismissListener(this))
        dialog.setContentView(view)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val defaultState = 0
    }
}
