/*
 * Runs the fragment's contextual action bar. On creation it inflates a custom title layout,
 * chooses the purchases or bills title from the fragment's arguments, and stores the mode on the
 * fragment. Preparing the mode reports no menu change, and every item click counts as handled. On
 * destroy it finishes the mode, sends the activity back and clears the stored mode.
 */
package app.purchase.view

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
import com.streamnxt.plus.R
import java.util.Locale

class ActionModeCallback(private val fragment: PurchaseOrBillFragment) :
    ActionMode.Callback {
    override fun onPrepareActionMode(data: ActionMode?, menu: Menu?) =
        false

    override fun onActionItemClicked(
        data: ActionMode?,
        item: MenuItem?
    ) = true

    override fun onDestroyActionMode(data: ActionMode?) {
        data?.finish()
        fragment.activity?.onBackPressed()
        // Clears the mode that onCreateActionMode stored on the fragment.
        fragment.actionMode = null
    }

    override fun onCreateActionMode(
        data: ActionMode?,
        menu: Menu?
    ): Boolean {
        data?.customView = View.inflate(
            fragment.context,
            R.layout.layout_action_bar, null
        )

        val textView = data?.customView
            ?.findViewById<AppCompatTextView>(R.id.textTitle)

        // The purchases title is used only when arguments exist and is_bill reads false.
        // Bundle.getBoolean also gives false for a missing key, so a missing key picks purchases.
        // Null arguments pick the bills title.
        textView?.text = if (fragment.arguments?.getBoolean(
                "is_bill"
            ) == false
        ) {
            fragment.getString(R.string.my_purchases).uppercase(Locale.getDefault())
        } else {
            fragment.getString(R.string.my_bills).uppercase(Locale.getDefault())
        }

        fragment.actionMode = data
        return true
    }
}
