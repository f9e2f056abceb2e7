/*
 * Callable action that plays whatever content the shared reference holds when invoked, through the
 * fragment's playContent.
 */
package app.details.actions

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref

internal class ContentDetailsLoader(
    private val fragment: DetailsFragment,
    private val contentRef: Ref.ObjectRef<Content>,
) {
    operator fun invoke() = fragment.playContent(contentRef.element)
}
