package app.detail.ui

import android.view.View
import app.content.util.AppUtils
import com.api.model.content.Content

internal class ContentClickListener(
    private val content: Content,
    private val owner: BannerPagerAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = content
        val owner = owner
        // Items without sub-contents open directly; otherwise the sub-content deep link goes to
        // the tag callback, if present.
        if (AppUtils.isNull(item.subContents)) {
            owner.onContentClick?.invoke(item)
        } else {
            val deepLink = item.subContents?.deepLink
            if (deepLink != null) {
                owner.onTagClick?.invoke(deepLink)
            }
        }
    }
}
