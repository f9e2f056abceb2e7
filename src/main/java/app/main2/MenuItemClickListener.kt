/*
 * Handles a menu row click: it clears every flag, marks this row only in the non-top menu, redraws
 * all rows, then reports the menu to the adapter's callback if both exist.
 */
package app.main2

import android.view.View
import com.api.model.config.Menu

internal class MenuItemClickListener(
    private val adapter: MenuAdapter,
    private val menu: Menu?
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.clearMenuFlags()
        if (!adapter.isTopMenu && menu != null) {
            menu.flag = true
        }
        adapter.notifyDataSetChanged()
        if (menu != null) {
            adapter.onMenuClick?.invoke(menu)
        }
    }
}
