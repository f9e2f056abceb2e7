/*
 * Passes a tapped row's content to the adapter's onItemClick; a null content or callback does
 * nothing.
 */
package app.devices.list

import android.view.View
import com.api.model.content.Content

class ContentTapListener(
    private val content: Content?,
    private val owner: PurchaseListAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        content?.let {
            owner.onItemClick?.invoke(it)
        }
    }
}
