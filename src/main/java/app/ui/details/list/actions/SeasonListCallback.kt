/*
 * Fills the season spinner from a loaded content list. Each item's title becomes one entry, and
 * the entries and a new adapter are stored on the fragment. The last season is then preselected,
 * and only after that is SeasonSelectionListener attached, which loads episodes for whichever
 * season is chosen.
 */
package app.ui.details.list.actions

import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class SeasonListCallback(private val fragment: DetailListFragment) : (ContentList) -> Unit {
    override fun invoke(list: ContentList) {
        // The array is sized by totalcount, so data must hold at least that many items, each with
        // a non-null title, or this throws.
        fragment.seasonList = Array(list.totalcount) { "" }
        for (i in 0 until list.totalcount) {
            fragment.seasonList[i] = list.data[i].title!!
        }
        fragment.seasonAdapter = ArrayAdapter(fragment.requireContext(), android.R.layout.simple_spinner_item, fragment.seasonList)
        fragment.seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = fragment.requireView().findViewById<AppCompatSpinner>(R.id.spinnerEpisode)
        spinner.adapter = fragment.seasonAdapter
        // Preselect the last season
        fragment.requireView().findViewById<AppCompatSpinner>(R.id.spinnerEpisode).setSelection(list.totalcount - 1)
        val sp = fragment.requireView().findViewById<Spinner>(R.id.spinnerEpisode)
        sp.onItemSelectedListener = SeasonSelectionListener(fragment)
    }
}
