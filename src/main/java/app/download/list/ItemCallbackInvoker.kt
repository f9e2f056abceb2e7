package app.download.list

import app.deeplink.filter.ContentFilter

/**
 * Forwards the given value to the adapter's item click callback, if set.
 */
class ItemCallbackInvoker(val adapter: MyDownloadAdapter) : (ContentFilter) -> Unit {
    /**
     * Does nothing when onItemClick is unset; the filter is then dropped.
     */
    override fun invoke(filter: ContentFilter) {
        adapter.onItemClick?.invoke(filter)
    }
}
