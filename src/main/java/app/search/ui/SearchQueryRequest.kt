/*
 * Runs a content search for the query through the host presenter on the calling thread. The search
 * is scoped by the fragment's "category" argument and by a profile type built from the
 * subscriber's id, profile id and kids mode. A missing subscriber passes nulls, and the returned
 * list may be null.
 */
package app.search.ui

import app.common.util.SubscriberUtils
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.search.SearchFragment

class SearchQueryRequest(
    private val host: SearchFragment
) : (String) -> List<Content>? {
    override fun invoke(query: String): List<Content>? {
        return host.presenter().searchContent(
            query,
            host.arguments?.getString("category"),
            SubscriberUtils.getProfileType(
                host.subscriber?.subscriberId,
                host.subscriber?.profileId,
                host.subscriber?.kidsMode
            )
        )
    }
}
