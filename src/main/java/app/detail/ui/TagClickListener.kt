/*
 * Forwards the tapped tag to the owner's onTagClick and does nothing while that handler is null.
 */
package app.detail.ui

import android.view.View
import com.api.model.content.Tag

class TagClickListener(private val owner: TagAdapter, private val tag: Tag) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onTagClick?.invoke(tag)
    }
}
