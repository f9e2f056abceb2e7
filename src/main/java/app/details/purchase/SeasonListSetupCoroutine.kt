/*
 * Fills the season price list. It hides the loading dialog, gives revSeasonPriceClass a vertical
 * layout and a LevelPriceAdapter over seasonList, and stores that adapter as seasonLevelAdapter
 * for QualityConfirmClickListener.
 */
package app.details.purchase

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.util.showWithAnimation
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

suspend fun PurchaseDialogFragment.setupSeasonList(
    seasonList: List<AvailabilityData>,
    content: Content
) {
    hideLoadDialog()
    val revPriceClass = requireView().findViewById<RecyclerView>(R.id.revSeasonPriceClass)
    revPriceClass.layoutManager = LinearLayoutManager(revPriceClass.context)
    // extraId holds whatever setupPriceList last stored. If this runs first, the adapter gets the
    // earlier value. null takes the place of the season count that the series list passes.
    val adapter = LevelPriceAdapter(seasonList, content, false, extraId, null)
    // Selecting a season clears the series selection
    adapter.onItemSelected = {
        seriesLevelAdapter?.selectedPosition = RecyclerView.NO_POSITION
        seriesLevelAdapter?.notifyDataSetChanged()
    }
    seasonLevelAdapter = adapter
    revPriceClass.adapter = adapter
    // The group is revealed only after the adapter is attached, so it appears with its rows
    // already bound.
    requireView().findViewById<Group>(R.id.groupSeasonPurchase).showWithAnimation()
}
