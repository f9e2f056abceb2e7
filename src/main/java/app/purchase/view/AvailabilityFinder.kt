/*
 * Finds a content's availability in two lookups over the fragment's userAvailability. The first
 * finds the purchase whose objectId matches the content's objectid. The second finds the
 * availability entry with that purchase's availabilityId.
 */
package app.purchase.view

import com.api.model.AvailabilityData
import com.api.model.Purchase
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment

class AvailabilityFinder(private val fragment: PurchaseOrBillFragment) :
    (Content?) -> AvailabilityData? {

    override
    fun invoke(content: Content?): AvailabilityData? {
        val availabilityId = fragment.userAvailability.purchaseList?.find { it: Purchase ->
            it.objectId == content?.objectid
        }?.availabilityId

        // When no purchase matched, availabilityId is null, and this search then matches an entry
        // whose availabilityid is null.
        return fragment.userAvailability.availability?.find {
            it.availabilityid == availabilityId
        }
    }
}
