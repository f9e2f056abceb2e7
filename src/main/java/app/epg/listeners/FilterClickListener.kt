/*
 * Any click on the attached view reloads the fragment's data, whatever view fired.
 */
package app.epg.listeners

import android.view.View
import com.melvebex.vlive.android.ui.epg.CyneRenFragment

internal class FilterClickListener(
    private val fragment: CyneRenFragment<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.loadData()
    }

}
