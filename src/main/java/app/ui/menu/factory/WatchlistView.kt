/*
 * View side of the watchlist screen: setup on attach, plus display of a fetched content list.
 */
package app.ui.menu.factory

import com.api.model.FireContent
import ui.mvp.View2

interface WatchlistView : View2 {
    fun init()
    fun showItems(items: List<FireContent>)
}
