/*
 * Row click handler for PriceModelAdapter: it stores the bound position as selected and rebinds
 * all rows.
 */
package app.details.purchase

import android.view.View

class TrackItemClickListener(private val adapter: PriceModelAdapter, private val pos: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.selectedPosition = pos
        adapter.notifyDataSetChanged()
    }

}
