/*
 * Sets up an action mode for ViewTicketFragment with a custom title bar and stores the mode on the
 * fragment while it is active. Ending the mode also goes back in the activity and clears the
 * fragment's reference. No menu items are added, and any clicked item is reported as handled.
 */
package app.ticket.view

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment
import com.streamnxt.plus.R

class ActionModeCallback(private val fragment: ViewTicketFragment) : ActionMode.Callback {
    override fun onDestroyActionMode(mode: ActionMode?) {
        mode?.finish()
        fragment.activity?.onBackPressed()
        fragment.actionMode = null
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        fragment.actionMode = mode
        // The custom view is inflated without a parent, and its textTitle shows the view_tickets
        // string.
        mode?.customView = View.inflate(fragment.context, R.layout.layout_action_bar, null)
        val textTitle = mode?.customView?.findViewById<AppCompatTextView>(R.id.textTitle)
        textTitle?.text = fragment.getString(R.string.view_tickets)

        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return true
    }
}
