/*
 * On each new list of offline downloads, keeps the entries that belong to the current subscriber
 * and profile and hands them to the fragment's adapter. It then switches the screen between the
 * list and an empty state whose text depends on login status and app language. It writes through
 * the fragment's binding with non-null assertions, so it must only receive updates while that
 * binding is set.
 */
package app.download.fragment

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import app.ui.common.DownloadLinkSpan
import app.ui.common.DownloadPromptSpan
import com.melvebex.core.CustomTypefaceSpan
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import java.util.Locale
import app.content.util.hideView
import app.content.util.showWithAnimation

class OfflineListObserver(private val fragment: DownloadFragment) : Observer<List<@JvmSuppressWildcards Offline>> {

    override fun onChanged(offlines: List<@JvmSuppressWildcards Offline>) {
        val filteredList = ArrayList<Offline>()
        for (offline in offlines) {
            // An entry is kept only when both subscriberId and profileId match. If parsing yields
            // null and there is no subscriber, both sides are null and the entry is kept.
            val loggedInUser = AppUtils.parseOfflineContent(offline)?.subscriberId == fragment.presenter().getSubscriber()?.subscriberId
                && AppUtils.parseOfflineContent(offline)?.profileId == fragment.presenter().getSubscriber()?.profileId

            if (loggedInUser) filteredList.add(offline)
        }

        fragment.adapter.submitList(filteredList)

        if (filteredList.isEmpty()) {
            // In the empty case the list is hidden and the empty-state layout below takes its
            // place.
            hideView(fragment.binding!!.recyclerView)
            fragment.binding!!.innerBinding.titleText.text = fragment.getString(R.string.empty_downloads_title)
            if (fragment.presenter().isLoggedIn()) {
                fragment.binding!!.innerBinding.subtitleText.text =
                    fragment.getString(R.string.empty_downloads_description_login_user)
            } else {
                // Without this movement method, the clickable login span would not react to taps.
                fragment.binding!!.innerBinding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
                val language = fragment.prefManager.appLanguage

                val description = SpannableStringBuilder()
                // Only the exact code "eng" gets the three-part English sentence; any other
                // language value uses the guest description followed by the login word.
                if (language == "eng") {
                    description.append(fragment.getString(R.string.please))
                    description.append(" ")
                    // start marks the end of the leading word and its space, and the next three
                    // spans style that whole range.
                    val start = description.length

                    val family = ResourcesCompat.getFont(fragment.requireContext(), R.font.font_medium)

                    description.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.c_p_nav_un_selected
                            )
                        ), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        RelativeSizeSpan(0.8f), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        family?.let { CustomTypefaceSpan(it) }, 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Nothing has been appended since start, so end equals start and the login
                    // word begins right after the space.
                    val end = description.length
                    // Lowercasing with the English locale keeps the word's casing independent of
                    // the device locale, so it reads naturally mid-sentence.
                    val login = fragment.getString(R.string.login_)
                        .lowercase(Locale.ENGLISH)
                    description.append(login)
                    val end1 = description.length
                    description.setSpan(
                        family?.let { CustomTypefaceSpan(it) }, end, end1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // DownloadLinkSpan is attached to the login word's range [end, end1) only.
                    description.setSpan(
                        DownloadLinkSpan(fragment.prefManager, fragment), end, end1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // mid equals end1, so the trailing styling starts at the space after the login
                    // word. For example, a 6-character please text gives start = end = 7, a
                    // 5-character login word gives end1 = mid = 12, and the 22 appended characters
                    // give end2 = 34.
                    val mid = description.length
                    description.append(" ")
                    description.append("to see your downloads")
                    val end2 = description.length
                    description.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.c_p_nav_un_selected
                            )
                        ), mid, end2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        RelativeSizeSpan(0.8f), mid, end2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        family?.let { CustomTypefaceSpan(it) }, mid, end2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // The non-English guest text gets the same grey, smaller, medium-font lead-in,
                    // then the login word with DownloadPromptSpan and no trailing text.
                    description.append(fragment.getString(R.string.empty_downloads_description_guest_user))
                    description.append(" ")
                    val start = description.length

                    val family = ResourcesCompat.getFont(fragment.requireContext(), R.font.font_medium)

                    description.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.c_p_nav_un_selected
                            )
                        ), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        RelativeSizeSpan(0.8f), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        family?.let { CustomTypefaceSpan(it) }, 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val end = description.length
                    val login = fragment.getString(R.string.login_)
                        .lowercase(Locale.ENGLISH)
                    description.append(login)
                    val end1 = description.length
                    description.setSpan(
                        family?.let { CustomTypefaceSpan(it) }, end, end1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    description.setSpan(
                        DownloadPromptSpan(fragment.prefManager, fragment), end, end1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // This is assigned only after all spans are set; the logged-in branch above sets
                // plain text instead.
                fragment.binding!!.innerBinding.subtitleText.text = description
            }

            showWithAnimation(fragment.binding!!.innerBinding.subtitleText)
            showWithAnimation(fragment.binding!!.innerBinding.rootLayout)
            // The delete action is hidden when there is nothing to delete; when the menu is null,
            // this step is skipped.
            fragment.optionsMenu?.findItem(R.id.actionDelete)?.isVisible = false
        } else {
            showWithAnimation(fragment.binding!!.recyclerView)
            hideView(fragment.binding!!.innerBinding.rootLayout)
            fragment.optionsMenu?.findItem(R.id.actionDelete)?.isVisible = true
            // The filtered list is captured for the coroutine, which runs in the fragment's
            // lifecycleScope and is cancelled when that lifecycle is destroyed.
            val items = filteredList
            fragment.lifecycleScope.launch {
                fragment.expiredLicenseRefresher(items)
            }
        }
    }
}
