package app.content.util

import android.content.Context
import app.ui.common.getLanguageDisplayName
import app.ui.common.getLanguageNameInEnglish
import com.api.db.PrefManager

/*
 * Language and text helpers that their callers import from app.content.util and that stood
 * nowhere in the tree.
 */

/** The English name of the app language code, for the analytics "display_language" value. */
fun getDisplayLanguage(languageCode: String): String = getLanguageNameInEnglish(languageCode)

/** The English name of a content language code. */
fun getLanguageName(code: String): String? = getLanguageNameInEnglish(code)

/** The name of a content language code in the device language. */
fun getLanguageTitle(code: String): String? = getLanguageDisplayName(code)

/** The entry of a per-language map for the app language; null when the map has none. */
fun getLocalizedValue(context: Context, map: Map<String, String?>): Any? = map[PrefManager(context).languageCode]
