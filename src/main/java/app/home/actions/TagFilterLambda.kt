/*
 * Forwards the tag, query params and section id to the presenter's fetchTagContents.
 */
package app.home.actions

import com.api.model.content.Tag
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal suspend fun tagFilterLambda(fragment: HomeFragment, tag: Tag, params: HashMap<String, String>, sectionId: String) {
    fragment.presenter().fetchTagContents(tag, params, sectionId)
}
