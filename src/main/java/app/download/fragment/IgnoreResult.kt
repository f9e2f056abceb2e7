/*
 * A content-filter result callback that accepts a filter and does nothing.
 */
package app.download.fragment

import app.deeplink.filter.ContentFilter

object IgnoreResult : (ContentFilter) -> Unit {
    override fun invoke(contentFilter: ContentFilter) {}
}
