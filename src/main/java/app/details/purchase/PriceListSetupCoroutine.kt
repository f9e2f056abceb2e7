/*
 * Fills the purchase dialog's series price list. It stores the content's season count in extraId,
 * then gives revPriceClass a vertical layout and a LevelPriceAdapter over seriesList. It keeps
 * that adapter as seriesLevelAdapter so QualityConfirmClickListener can read its selection.
 */
package app.details.purchase

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

suspend fun PurchaseDialogFragment.setupPriceList(
    content: Content,
    seriesList: List<AvailabilityData>,
    seasonCount: Int
) {

    // Set before the adapter is built because the adapter takes it. setupSeasonList reads the same
    // extraId.
    extraId = content.seasonCount
    val revPriceClass =
        requireView().findViewById<RecyclerView>(R.id.revPriceClass)
    revPriceClass.layoutManager = LinearLayoutManager(revPriceClass.context)
    // Season-list adapters reuse this constructor with false and no season count.
    val adapter = LevelPriceAdapter(seriesList, content, true, extraId, seasonCount)
    // Selecting a series clears the season selection
    adapter.onItemSelected = {
        seasonLevelAdapter?.selectedPosition = RecyclerView.NO_POSITION
        seasonLevelAdapter?.notifyDataSetChanged()
    }
    seriesLevelAdapter = adapter
    revPriceClass.adapter = adapter

}
