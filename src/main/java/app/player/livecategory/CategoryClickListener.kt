/*
 * Forwards a channel row tap to ChannelAdapter's clickListener with that row's position and
 * content. Nothing happens while the listener is null.
 */
package app.player.livecategory

import android.view.View
import com.api.model.content.Content

class CategoryClickListener(
    private val adapter: ChannelAdapter,
    private val position: Int,
    private val content: Content?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.clickListener?.invoke(position, content)

    }
}
