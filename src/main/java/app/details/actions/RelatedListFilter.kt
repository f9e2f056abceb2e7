/*
 * Stateless predicate that keeps only ListInfo entries whose listType is ContentSection.RELATED.
 */
package app.details.actions

import app.details.tabs.ContentSection
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import java.util.function.Predicate

internal object RelatedListFilter : Predicate<ListInfo> {
    override fun test(info: ListInfo) = info.listType == ContentSection.RELATED
}
