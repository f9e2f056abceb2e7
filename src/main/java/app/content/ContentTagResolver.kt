/*
 * Returns the config's contentTags entry for the current language code under the first given tag.
 */
package app.content

import com.api.db.PrefManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.collections.first

@Singleton
class ContentTagResolver @Inject constructor(private val prefManager: PrefManager) {

    fun resolveTag(tags: List<String>?): String? {
        return try {
            return if (tags == null)
                null
            else {
                var appTags = prefManager.appConfig?.contentTags?.get(prefManager.languageCode)
                // Falls back to the "default" tags when the language has none
                if (appTags == null) {
                    appTags = prefManager.appConfig?.contentTags?.get("default")
                }
                // Null tags or an unknown tag give null; an empty list throws in first(), and the
                // catch returns an empty string.
                appTags?.get(tags.first())
            }
        } catch (e: Exception) {
            ""
        }
    }
}
