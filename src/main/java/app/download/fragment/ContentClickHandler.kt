/*
 * Passes each clicked content item to checkStorageForContent on the adapter's activity, so it fits
 * wherever a (Content) -> Unit is expected.
 */
package app.download.fragment

import app.download.list.MyDownloadAdapter
import app.ui.common.FragmentNavigator.checkStorageForContent

class ContentClickHandler(private val adapter: MyDownloadAdapter) : Function1<com.api.model.content.Content, Unit> {
    override fun invoke(content: com.api.model.content.Content) {
        adapter.activity.checkStorageForContent(content)
    }
}
