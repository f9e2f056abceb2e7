/*
 * One watchlist section: a string resource id for its title and a replaceable list of its content
 * items.
 */
package app.watchlist.model

import com.api.model.FireContent

data class WatchlistHeader(val titleResId: Int, var data: List<FireContent>)
