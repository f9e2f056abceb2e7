/*
 * Handles a tap on a row: when the row's imageTick button is on screen, the tap clears the
 * content's selection and asks the adapter to redraw that position; otherwise it opens the content
 * through onContentClick with a second argument of 0.
 */
package app.detail.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.api.model.FireContent
import com.melvebex.vlive.android.R
import app.detail.ui.FireContentAdapter

class SelectionClickListener(
    private val adapter: FireContentAdapter,
    private val content: FireContent?,
    private val itemView: View,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val imageTick = itemView.findViewById<AppCompatImageButton>(R.id.imageTick)
        if (imageTick != null && imageTick.visibility == View.VISIBLE) {
            content?.isSelected = false
            adapter.notifyItemChanged(position)
        } else {
            adapter.onContentClick?.invoke(content!!, 0)
        }
    }
}
