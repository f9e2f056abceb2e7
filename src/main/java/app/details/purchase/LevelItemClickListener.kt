/*
 * Each row gets its own listener bound to its position. A click stores that position as the
 * adapter's selection and rebinds all rows.
 */
package app.details.purchase

import android.view.View

internal class LevelItemClickListener(private val adapter: LevelPriceAdapter, private val pos: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {

        adapter.selectedPosition = pos
        adapter.notifyDataSetChanged()
    }

}
