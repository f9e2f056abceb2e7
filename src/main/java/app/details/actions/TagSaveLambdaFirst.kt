/*
 * Suspending action that asks the details fragment's presenter to fetch content for the stored tag
 * with the stored parameters. It must be called from a coroutine.
 */
package app.details.actions

import com.api.model.content.Tag
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import java.util.HashMap

internal class TagSaveLambdaFirst(
    val fragment: DetailsFragment,
    val tag: Tag,
    val params: HashMap<String, String>
) {
    internal suspend fun save() {
        val presenter = fragment.presenter()
        presenter.fetchTagContent(tag, params)
    }
}
