/*
 * Adds the home screen's sections from the fragment's current section count up to a new count. It
 * skips sections that are disabled, not meant for the current profile type, of an unsupported list
 * type, or not visible to the user. It reads the fragment's sectionCount and then advances it, so
 * a later run starts at the first index this one did not visit.
 */
package app.home.actions

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.content.util.AppUtils
import app.common.util.SubscriberUtils
import app.ui.common.isVisibleToUser
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class SectionRenderTask constructor(private val fragment: HomeFragment, private val newSectionCount: Int, private val inflater: LayoutInflater) : Runnable {
    override fun run() {
        for (i in getFragment().sectionCount until newSectionCount) {
            val section = getFragment().screen?.sections?.get(i)
            // A section is skipped when it is missing, when it is disabled, or when the fragment's
            // view has no linearLayoutHome to add it to.
            if (section == null || !section.isSectionEnabled || !AppUtils.isNotNull(getFragment().view?.findViewById<LinearLayout>(R.id.linearLayoutHome))) {
                continue
            }
            // a section limited to profile types needs the current profile's type or "ALL"
            if (!AppUtils.isNull(section.profileTypes)) {
                if (!((if (section.profileTypes != null) section.profileTypes!!.contains(SubscriberUtils.getProfileType(getFragment().subscriber?.subscriberId, getFragment().subscriber?.profileId, getFragment().subscriber?.kidsMode)) else false) ||
                            (if (section.profileTypes != null && section.profileTypes!!.contains("ALL")) true else false))
                ) {
                    continue
                }
            }
            // Only these five list types, compared ignoring case, are rendered; a section of any
            // other type is skipped.
            if (section.listType.equals("HORZSCROLL", ignoreCase = true) || section.listType.equals("EPG", ignoreCase = true) || section.listType.equals("CAROUSAL", ignoreCase = true) || section.listType.equals("CAROUSEL", ignoreCase = true) || section.listType.equals("LIST", ignoreCase = true)) {
                // With no user types, only the login requirement decides: a section that needs
                // login is added only for a signed-in user.
                if (section.userTypes == null || section.userTypes!!.isEmpty()) {
                    if (section.isRequiredLogin) {
                        if (getFragment().presenter().isSignedIn()) {
                            getFragment().addSection(section, i, inflater)
                        }
                    } else {
                        getFragment().addSection(section, i, inflater)
                    }
                } else {
                    if (section.userTypes.isVisibleToUser(getFragment().presenter().isSignedIn(), getFragment().userAvailability)) {
                        getFragment().addSection(section, i, inflater)
                    }
                }
            }
        }
        // This is set even when sections were skipped. For example, a run from 10 to 20 leaves the
        // count at 20, so indices 10 to 19 are not visited again.
        getFragment().sectionCount = newSectionCount
    }

    private fun getFragment(): HomeFragment {
        return fragment
    }

}
