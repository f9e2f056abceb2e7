/*
 * Confirms the chosen purchase level. It reads the selected index from priceAdapter if that
 * exists, otherwise from the series adapter, then the season adapter. It passes the matching list,
 * index and level type to onPurchased and dismisses the dialog. With no selection it shows a toast
 * and leaves the dialog open.
 */
package app.details.purchase

import android.view.View
import app.content.util.showToastMessage
import com.api.model.AvailabilityData
import com.api.model.content.LevelType
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import com.streamnxt.plus.R

 class QualityConfirmClickListener( private val fragment: PurchaseDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        var list: List<AvailabilityData> = fragment.selectedAvailability
        // Stays null when the selection comes from the price adapter
        var levelType: LevelType? = null

        // When priceAdapter exists, its position is used even if it is -1. The list then stays
        // fragment.selectedAvailability.
        val selIndex = if (fragment.priceAdapter != null) {
            fragment.priceAdapter!!.selectedPosition
        } else {
            var adp: LevelPriceAdapter? = fragment.seriesLevelAdapter
            // Series is checked before season, so series wins if both adapters hold a selection.
            if (adp != null && adp.selectedPosition != -1) {
                list = adp.list
                levelType = LevelType.SERIES
                adp.selectedPosition
            } else {
                adp = fragment.seasonLevelAdapter
                if (adp == null || adp.selectedPosition == -1) {
                    -1
                } else {
                    list = adp.list
                    levelType = LevelType.SEASON
                    adp.selectedPosition
                }
            }
        }
        // -1 equals RecyclerView.NO_POSITION, the value the setup callbacks assign to clear a
        // selection.
        if (selIndex == -1) {
            val mes = fragment.getString(R.string.quality_selection_message)
            fragment.context.showToastMessage(mes)

        } else {
            fragment.onPurchased?.invoke(
                list,
                selIndex,
                levelType
            )
            fragment.dismiss()
        }
    }

}
