/*
 * Pages the login tabs from a fixed list. Each Pair holds a string resource id for the title and
 * the fragment shown.
 */
package app.login.main.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LoginPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val list: List<Pair<Int, Fragment>>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = list.size

    /**
     * Returns the stored fragment instance; no new one is built per call.
     */
    override fun getItem(position: Int): Fragment = list[position].second


    override fun getPageTitle(position: Int): CharSequence? {
        // first is resolved as a string resource through context, so it must be a valid string id.
        return context.getString(list[position].first)
    }
}
