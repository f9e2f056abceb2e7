/*
 * Runnable that force-refreshes the owner's menu by id; a null menu or id does nothing.
 */
package app.main2

import com.api.model.config.Menu

class MenuSelectRunnable(
    private val menu: Menu?,
    private val owner: BaseMainActivity
) : Runnable {
    override fun run() {
        menu?.id?.let { owner.forceRefreshMenu(it) }
    }
}
