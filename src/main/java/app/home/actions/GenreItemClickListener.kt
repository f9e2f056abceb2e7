/*
 * Handles a pick in the genre list. It stores the chosen category on the fragment, closes the
 * category dialog, builds a filter map of display language, object type and genre, and hands that
 * map with a genre Tag to tagFilterLambda.
 */
package app.home.actions

import android.view.View
import android.widget.AdapterView
import com.api.model.content.ObjectType
import com.api.model.content.Tag
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenreItemClickListener(
    private val fragment: HomeFragment,
    private val genreList: ArrayList<String>,
    private val objectType: ObjectType
) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.categoryId = genreList.toTypedArray()[position]
        fragment.categoryDialog?.dismiss()
        val category = genreList.toTypedArray()[position]
        val objecttype: String = objectType.name
        val tag = Tag("genre", category)
        val filterMap = HashMap<String, String>()
        filterMap["displaylanguage"] = fragment.prefManager.appLanguage
        filterMap["objecttype"] = objecttype
        // Strips the upper-cased "All Categories" text, so a pick of "ALL CATEGORIES" sends an
        // empty genre.
        filterMap["genre"] = category.replace("All Categories".toUpperCase(), "")
        // Channels also filter on subgenre and group both keys with "groupbyor".
        if (objecttype == ObjectType.CHANEL.name) {
            filterMap["subgenre"] = category.replace("All Categories".toUpperCase(), "")
            filterMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
        }
        // This runs on Dispatchers.Default, outside any lifecycle scope.
        CoroutineScope(Dispatchers.Default).launch { tagFilterLambda(fragment, tag, filterMap, objecttype) }
    }
}
