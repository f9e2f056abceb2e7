/*
 * Routes a banner click: when AppUtils.isNull holds for the sub-contents, the content goes to
 * onContentClick; otherwise their deep link goes to onTagClick.
 */
package app.detail.ui

import android.view.View
import app.content.util.AppUtils
import com.api.model.content.Content

internal class ContentClickListener(
    private val content: Content,
    private val owner: BannerPagerAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isNull(content.subContents)) {
            owner.onContentClick?.invoke(content)
        } else {
            val deepLink = content.subContents?.deepLink
            // A null deep link drops the click.
            if (deepLink != null) {
                owner.onTagClick?.invoke(deepLink)
            }
        }
    }
}
