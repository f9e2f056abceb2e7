/*
 * Reacts to each new watch-list value by either refreshing the rows or drawing the empty state. A
 * non-empty list is filtered to entries whose inwatchlist is true and handed to the presenter's
 * refreshItems. An empty list shows the no-data view and title, then fills the description: a
 * fixed string for logged-in users, or, for guests, a styled sentence with a tappable lowercase
 * login link, built differently when the language is "eng". Each change runs as a coroutine in the
 * fragment's lifecycleScope, on the main thread, and the next change cancels it.
 */
package app.ui.menu

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.LoginRedirectSpan
import app.ui.common.WatchlistLinkSpan
import com.api.model.FireContent
import com.melvebex.core.CustomTypefaceSpan
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import app.content.util.showWithAnimation

class WatchListChangedObserver(private val fragment: WatchListFragment) : Observer<Any?> {

    // The refresh of the last list. A newer list cancels it, so titles fetched for an older list
    // (a row since deleted) never reach the screen after the newer ones.
    private var refresh: Job? = null

    override fun onChanged(t: Any?) {
        // The value must be a List of FireContent. null or any other type makes this unchecked
        // cast throw.
        val localList = t as List<FireContent>
        refresh?.cancel()
        refresh = fragment.lifecycleScope.launch {
            if (localList.isNotEmpty()) {
                // A list whose entries all have inwatchlist false or null still takes this branch.
                // It calls refreshItems with an empty list, so the empty state below is not shown
                // for it.
                fragment.presenter().refreshItems(localList.filter { it.inwatchlist == true })
            } else {
                // The ?. skips the animation when the view has no no_data_view.
                fragment.requireView().findViewById<View>(com.melvebex.vlive.android.R.id.no_data_view)
                    ?.let { it.showWithAnimation() }

                fragment.requireView().findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textNoDataTitle)
                    .text = fragment.getString(R.string.empty_watchlist_title)
                if (fragment.presenter().isLoggedIn()) {
                    fragment.requireView().findViewById<AppCompatTextView>(
                        com.melvebex.vlive.android.R.id.textNoDataDescription
                    )
                        .text = fragment.getString(R.string.empty_watchlist_description_login_user)
                } else {
                    val subscriptionTxt = fragment.requireView()
                        .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textNoDataDescription)
                    // Without LinkMovementMethod, the clickable spans set below would not receive
                    // taps.
                    subscriptionTxt.movementMethod = LinkMovementMethod.getInstance()
                    val prefManager = fragment.prefManager
                    val localLang = prefManager.appLanguage
                    // Only the exact code "eng" takes this layout, which ends with a hard-coded
                    // phrase. Any other language starts with the guest description string and has
                    // no closing phrase.
                    if (localLang == "eng") {
                        SpannableStringBuilder().also {
                            it.append(fragment.getString(R.string.please))
                            it.append(" ")
                            // start marks the end of the "please " prefix. For example, a
                            // six-letter word plus the space gives start = 7, so the colour, size
                            // and font spans cover offsets 0 to 7.
                            var start = it.length
                            val typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.font_medium)
                            it.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        fragment.requireContext(),
                                        R.color.c_p_nav_un_selected
                                    )
                                ), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // SPAN_EXCLUSIVE_EXCLUSIVE stops these spans from spreading onto text
                            // appended at their end, so the login word is neither dimmed nor
                            // shrunk.
                            it.setSpan(RelativeSizeSpan(0.8F), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            it.setSpan(
                                typeface?.let { it1 -> CustomTypefaceSpan(it1) }, 0, start,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The login word gets only the font and click spans. It keeps the
                            // TextView's own colour and full size, which sets it apart from the
                            // dimmed 0.8-size text around it.
                            start = it.length
                            // Lowercasing with Locale.ENGLISH does not depend on the device
                            // locale. Under a Turkish default locale, for example, "LOGIN" would
                            // otherwise become "logın" with a dotless i.
                            it.append(fragment.getString(R.string.login_).lowercase(Locale.ENGLISH))
                            val end = it.length
                            it.setSpan(
                                typeface?.let { it1 -> CustomTypefaceSpan(it1) }, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            it.setSpan(
                                LoginRedirectSpan(prefManager, fragment), start,
                                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // start moves past the login word. The closing phrase, including its
                            // leading space, gets the same colour, size and font as the prefix.
                            start = it.length
                            it.append(" ")
                            it.append("and add something you wish to watch later")
                            val end1 = it.length
                            it.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        fragment.requireContext(),
                                        R.color.c_p_nav_un_selected
                                    )
                                ), start, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            it.setSpan(RelativeSizeSpan(0.8F), start, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            it.setSpan(
                                typeface?.let { it1 -> CustomTypefaceSpan(it1) }, start, end1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            subscriptionTxt.setText(it)

                        }

                    } else {
                        SpannableStringBuilder().also {
                            it.append(fragment.getString(R.string.empty_watchlist_description_guest_user))
                            it.append(" ")
                            it.append(fragment.getString(R.string.please))
                            it.append(" ")
                            // Here the prefix spans cover both the guest description and the
                            // please word, from offset 0.
                            var start = it.length
                            val typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.font_medium)
                            it.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        fragment.requireContext(),
                                        R.color.c_p_nav_un_selected
                                    )
                                ), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            it.setSpan(RelativeSizeSpan(0.8F), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            it.setSpan(
                                typeface?.let { it1 -> CustomTypefaceSpan(it1) }, 0, start,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = it.length
                            it.append(fragment.getString(R.string.login_).lowercase(Locale.ENGLISH))
                            val end = it.length
                            it.setSpan(
                                typeface?.let { it1 -> CustomTypefaceSpan(it1) }, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // Unlike the English text, this link uses WatchlistLinkSpan rather
                            // than LoginRedirectSpan. Nothing is appended after it.
                            it.setSpan(
                                WatchlistLinkSpan(prefManager, fragment), start,
                                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            subscriptionTxt.setText(it)
                        }
                    }

                }
                // Runs after both user cases, so the description appears only once its text is
                // set. The list is then hidden so rows from an earlier list do not show under the
                // empty state.
                fragment.requireView()
                        .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textNoDataDescription).showWithAnimation()
                fragment.requireView().findViewById<RecyclerView>(com.melvebex.vlive.android.R.id.recyclerViewWatchList)
                    ?.visibility = View.GONE
            }
        }
    }

}
