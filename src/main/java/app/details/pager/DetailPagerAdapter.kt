/*
 * Backs a tabbed pager on a content details screen, with one tab per ListInfo entry. getItem
 * builds a DetailListFragment for each entry and passes it castCrew, fromSource and the content
 * callback. getPageTitle turns the entry's listType into a localized tab title.
 */
package app.details.pager

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.api.model.content.CastCrew
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.details.tabs.ContentSection as ListType
import com.streamnxt.plus.R

// Behavior 1: only the current fragment is resumed
class DetailPagerAdapter(fm: FragmentManager,
                         private val list: List<ListInfo>,
                         private val castCrew: CastCrew?,
                         private val res: Resources,
                         private val fromSource: String?, private val contentListner: (Content) -> Unit,
                         private val checkMusicTag : Boolean?) : FragmentPagerAdapter(fm, 1) {

    override fun getCount(): Int = this.list.size
    /**
     * castCrew is asserted non-null here, so a null castCrew throws as soon as any page is built.
     */
    override fun getItem(position: Int): Fragment = DetailListFragment.newInstance(this.list[position], castCrew!!, fromSource, contentListner)

    override fun getPageTitle(position: Int): CharSequence {
        // This when is used as a value and has no else branch, so every ListType value needs its
        // own branch. A new ListType value must get a title here.
        return when(this.list[position].listType){
            // Only an explicit true shows the tracks title. Both false and null fall through to
            // episodes.
            ListType.EPISODES -> if(checkMusicTag == true){
                res.getString(R.string.tracks)
            }else{
                res.getString(R.string.episodes)
            }
            ListType.RELATED -> res.getString(R.string.related)
            ListType.TRAILER -> res.getString(R.string.trailer)
            ListType.ITEM -> res.getString(R.string.items)
            ListType.TRACK -> res.getString(R.string.tracks)
            ListType.DETAILS -> res.getString(R.string.details)
            ListType.CYNEREN -> res.getString(R.string.programme_guide)
        }
    }
}
