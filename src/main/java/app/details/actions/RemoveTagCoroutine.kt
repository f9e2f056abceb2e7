/*
 * Extension on DetailsFragment passing a tag and attributes to presenter().fetchTagContent, like
 * addTag.
 */
package app.details.actions

import com.api.model.content.Tag
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import java.util.HashMap

suspend inline fun DetailsFragment.removeTag(tag: Tag, attributes: HashMap<String, String>) =
    presenter().fetchTagContent(tag, attributes)
