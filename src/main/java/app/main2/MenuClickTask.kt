/*
 * When run, force-refreshes the activity's menu for this menu's id, and a null id is ignored.
 */
package app.main2

import com.api.model.config.Menu

class MenuClickTask(private val menu: Menu, private val activity: BaseMainActivity) : Runnable {
    override fun run() {
        menu.id?.let { activity.forceRefreshMenu(it) }
    }
}
