/*
 * Supplies rows for a recent-search list or dropdown from the searches property, which replaces
 * ArrayAdapter's own storage through the getCount and getItem overrides. Both getView and
 * getDropDownView delegate to bindView. bindView inflates or reuses a row, keeps its binding in a
 * RecentHolder stored as the view tag, and attaches three click listeners tied to that row's
 * search. Callers assign searches and then call notifyDataSetChanged, as RecentSearchObserver
 * does.
 */
package app.search.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.databinding.ActionRowBinding
import com.api.model.Search
import com.streamnxt.plus.R

class RecentSearchAdapter(
    context: Context
) : ArrayAdapter<Search>(context, R.layout.item_search_recent) {

    /**
     * Assigning a new list does not refresh the view by itself; notifyDataSetChanged must follow.
     */
    var searches: List<Search> = emptyList()
    var onSearchClick: ((Search) -> Unit)? = null
    var onItemClick: ((Search) -> Unit)? = null
    var onDeleteClick: ((Search) -> Unit)? = null

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = bindView(position, convertView, parent)

    override fun getCount(): Int = searches.size
    override fun getItem(position: Int): Search = searches[position]

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = bindView(position, convertView, parent)

    fun bindView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val holder: RecentHolder
        // With no row to reuse, one is inflated without attaching it, since the list adds the row
        // itself.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_search_recent,
                parent,
                false
            )
            holder = RecentHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as RecentHolder
        }
        // Listeners are set on every bind, so a reused row never keeps callbacks for the search it
        // showed before.
        searches[position].let {
            holder.binding.actionLabel.text = it.searchKey
            holder.binding.actionLabel.setOnClickListener(
                PrimaryActionClickListener(
                    this,
                    it
                )
            )
            holder.binding.actionButton.setOnClickListener(
                SecondaryActionClickListener(
                    this,
                    it
                )
            )
            holder.binding.actionIcon.setOnClickListener(
                TertiaryActionClickListener(
                    this,
                    it
                )
            )
        }
        return view
    }

    inner class RecentHolder(
        view: View
    ) {
        val binding: ActionRowBinding =
            ActionRowBinding.bind(view)
    }
}
