/*
 * Extension on DetailsFragment that passes a tag and its attributes to
 * presenter().fetchTagContent.
 */
package app.details.actions

import com.api.model.content.Tag
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import java.util.HashMap

suspend inline fun DetailsFragment.addTag(tag: Tag, attributes: HashMap<String, String>) =
    presenter().fetchTagContent(tag, attributes)
