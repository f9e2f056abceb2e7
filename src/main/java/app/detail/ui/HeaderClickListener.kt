/*
 * On click, passes the adapter's itemLimit, read at click time, to onItemSelected.
 */
package app.detail.ui

import android.view.View

internal class HeaderClickListener(private val holder: ContentAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        val value: Int = holder.itemLimit
        holder.onItemSelected?.invoke(value)
    }

}
