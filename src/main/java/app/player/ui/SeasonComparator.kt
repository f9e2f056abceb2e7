/*
 * Orders seasons by number, highest first, by swapping the compared arguments.
 */
package app.player.ui

import com.api.model.Season

class SeasonComparator : Comparator<Season> {
    override fun compare(o1: Season, o2: Season): Int {
        return compareValues(o2.number, o1.number)
    }

}
