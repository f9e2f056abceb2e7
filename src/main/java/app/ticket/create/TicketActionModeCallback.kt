/*
 * Drives the action mode of the create-ticket fragment: creation stores the mode on the fragment
 * and shows a custom title bar, and destruction triggers the activity's back press and clears that
 * stored reference.
 */
package app.ticket.create

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketFragment
import com.streamnxt.plus.R

class TicketActionModeCallback(
    private val fragment: CreateTicketFragment
) : ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Returning true marks every menu click as handled, though none triggers an action.
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        fragment.activity?.onBackPressed()
        mode?.finish()
        fragment.actionMode = null
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        fragment.actionMode = mode
        mode?.customView = View.inflate(fragment.context, R.layout.layout_action_bar, null)
        val tvTitle: TextView? = mode?.customView?.findViewById<AppCompatTextView>(R.id.textTitle)
        tvTitle?.text = fragment.getString(R.string.create_tickets)
        return true
    }


    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // False reports the menu as unchanged.
        return false
    }
}
