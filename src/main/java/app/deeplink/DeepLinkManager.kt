/*
 * Routes a slash-separated deep link path to a screen on the hosting MainActivity. handleDeepLink
 * splits the path into the shared segments list, matches the first segment against DeepLinkItem
 * names, and either acts directly or hands off to the content, about and menu helpers, which read
 * segments again. Most branches cast the context to MainActivity without a check, and a failed
 * cast is not caught. A first segment or content action with no matching enum name makes valueOf
 * throw IllegalArgumentException, which handleDeepLink swallows. Most branches that open a screen
 * then call resetIntent on the activity.
 */
package app.deeplink

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.api.db.PrefManager
import com.api.model.config.Menu
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.deeplink.DeepLinkItem
import com.api.model.deeplink.DeepLinkItemAction
import com.melvebex.vlive.android.ui.about.AboutFragment
import com.melvebex.vlive.android.ui.help.HelpFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import app.content.util.AppUtils
import app.main2.MenuClickTask
import app.ui.common.FragmentNavigator.openContentDetails
import java.util.Locale
import java.util.NoSuchElementException

class DeepLinkManager(
    private val deepLinkPath: String,
    private val prefManager: PrefManager,
    private val context: Context
) {

    /**
     * Path segments of the deep link, split on "/".
     */
    var segments = listOf<String>()

    /**
     * handle, navigate and handleDeepLink all run the same routing.
     */
    fun handle() = handleDeepLink()

    fun navigate() = handleDeepLink()

    /**
     * Each call re-splits the path into segments, so the private helpers rely on running from
     * here. For "menu/news" the first segment "menu" becomes MENU. For "foo/bar", valueOf throws
     * and the catch below ends the call quietly.
     */
    fun handleDeepLink() {
        try {
            segments = deepLinkPath.split("/")
            // Locale.ENGLISH keeps upper-casing independent of the device locale, so names such as
            // "help" still match HELP where a locale maps "i" differently.
            when (DeepLinkItem.valueOf(segments.first().uppercase(Locale.ENGLISH))) {
                DeepLinkItem.HELP -> {

                    (context as MainActivity).replaceFragment(
                        title = context.getString(R.string.help),
                        fragment = HelpFragment()
                    )
                    context.resetIntent()
                }
                DeepLinkItem.SETTINGS -> (context as MainActivity).openMobileSettingsView()
                DeepLinkItem.CONTENT -> handleContentLink()
                DeepLinkItem.ABOUT -> openAbout()
                // The last segment, upper-cased, becomes the Menu id, so "news" gives id "NEWS".
                // With one segment, the last segment is also the first.
                DeepLinkItem.NEWS, DeepLinkItem.RATE ->
                    (context as MainActivity).menuItemClickHandler.invoke(
                        Menu(id = segments.last().uppercase(Locale.ENGLISH))
                    )
                DeepLinkItem.MENU -> openMenu()
                else -> {}
            }
        } catch (exception: IllegalArgumentException) {
            // Unsupported deep link targets are ignored
        }
    }

    /**
     * The action comes from a fresh split of deepLinkPath, but ids come from segments. Both hold
     * the same values when this is reached through handleDeepLink.
     */
    private fun handleContentLink() {
        // The second segment picks the action; a path without one is treated as an unknown action
        // and ignored by handleDeepLink. For "content/play/123" the content id is "123".
        when (DeepLinkItemAction.valueOf(deepLinkPath.split("/").getOrElse(1) { "" }.uppercase(Locale.ENGLISH))) {
            // PLAY opens the details of the content whose id is the last segment, with no extra
            // action flag.
            DeepLinkItemAction.PLAY -> {
                openContentDetails(
                    (context as MainActivity).supportFragmentManager,
                    content = Content(objectid = segments.last()),
                    fromDeepLink = true,
                    source = "Deeplink"
                )
                context.resetIntent()
            }
            // Same as PLAY but passes isDownloadClicked so the details screen gets the download
            // request.
            DeepLinkItemAction.DOWNLOAD -> {
                openContentDetails(
                    (context as MainActivity).supportFragmentManager,
                    content = Content(objectid = segments.last()),
                    fromDeepLink = true,
                    deepLinkAction = DeepLinkAction(isDownloadClicked = true),
                    source = "Deeplink"
                )
                context.resetIntent()
            }
            DeepLinkItemAction.TRAILER -> {
                // Expected form is "content/trailer/<contentId>/<trailerId>"; with three segments
                // only the content id is given.
                if (segments.size > 3) {
                    // For "content/trailer/42/7" there are four segments, so the content id is
                    // "42" and the trailer id is "7".
                    openContentDetails(
                        (context as MainActivity).supportFragmentManager,
                        content = Content(objectid = segments[2]),
                        fromDeepLink = true,
                        deepLinkAction = DeepLinkAction(isTrailerClicked = true, trailerId = segments.last()),
                        source = "Deeplink"
                    )

                } else {
                    // For "content/trailer/42" there are three segments, so "42" is the content id
                    // and no trailer id is passed.
                    openContentDetails(
                        (context as MainActivity).supportFragmentManager,
                        content = Content(objectid = segments.last()),
                        fromDeepLink = true,
                        deepLinkAction = DeepLinkAction(isTrailerClicked = true),
                        source = "Deeplink"
                    )
                }
                context.resetIntent()
            }
            // Unlike the other branches, this one uses a safe cast, so a context that is not a
            // MainActivity does nothing here instead of throwing.
            DeepLinkItemAction.CHROMECAST -> {
                try {
                    (context as? MainActivity)?.let {
                        it.playOnChromeCast(segments.last(), false)
                        it.resetIntent()
                    }
                } catch (e: NoSuchElementException) {
                    Log.e("DeepLinkManage", "contentRedirection: Content Id not found")
                }
            }
            DeepLinkItemAction.COUPON -> {

                // For "content/coupon/42/c1" the content id is "42" and the coupon id is "c1".
                // With three segments, the purchase flag is sent without a coupon.
                if (segments.size > 3) {
                    openContentDetails(
                        (context as MainActivity).supportFragmentManager,
                        content = Content(objectid = segments[2]),
                        fromDeepLink = true,
                        deepLinkAction = DeepLinkAction(
                            purchase = true,
                            couponId = segments.last()
                        ),
                        source = "Deeplink"
                    )
                } else {
                    openContentDetails(
                        (context as MainActivity).supportFragmentManager,
                        content = Content(objectid = segments.last()),
                        fromDeepLink = true,
                        deepLinkAction = DeepLinkAction(purchase = true),
                        source = "Deeplink"
                    )
                }
                context.resetIntent()
            }
            else -> {}
        }
    }

    private fun openMenu() {

        // Finds the first enabled config menu entry whose id equals the upper-cased last segment.
        // The result is null when the config, the menu or a match is missing. A match is flagged
        // as coming from a deep link on the config object itself.
        val menuItem = prefManager.appConfig?.menu?.firstOrNull {
            it.id == segments.last().uppercase(Locale.ENGLISH)
                    && it.isMenuEnabled == true
        }?.apply {
            this.isFromDeepLink = true
        }
        // Plan links take priority over the menu lookup. For "menu/coupon/p1/c1" the size is 4,
        // and the path contains "coupon" but not "planlist", so the plan id is "p1" and the coupon
        // id is "c1". The "coupon" test ignores case, but the "planlist" test does not.
        if (segments.size > 2) {
            if (deepLinkPath.contains("coupon", true) && deepLinkPath.contains("planlist")) {
                (context as MainActivity).openPlanDeeplink(
                    planId = segments[2],
                    couponId = segments.last(),
                    fromLogin = true
                )
            } else if (deepLinkPath.contains("coupon", true)) {
                (context as MainActivity).openPlanDeeplink(
                    planId = segments[2],
                    couponId = segments.last()
                )
            } else if (deepLinkPath.contains("planlist")) {
                (context as MainActivity).openPlanDeeplink(
                    planId = segments.last(), fromLogin = true
                )
            } else {
                (context as MainActivity).openPlanDeeplink(
                    planId = segments.last()
                )
            }
        } else if (deepLinkPath.contains("planlist")) {
            (context as MainActivity).openPlanDeeplink(
                planId = segments.last(), fromLogin = true
            )
        } else if (AppUtils.isNotNull(menuItem)) {
            (context as MainActivity).let { act ->
                if (menuItem?.isRequiredLogin == true && act.appDatabase.isLoggedIn()
                    || menuItem?.isRequiredLogin == false
                ) {
                    // This branch is reached when the item needs no login, or needs it and the
                    // user is logged in. A null isRequiredLogin goes to the else branch. The
                    // handler runs at once, then MenuClickTask is posted to run 200 ms later on
                    // the current thread's Looper.
                    act.menuItemClickHandler.invoke(menuItem!!)
                    Handler().postDelayed(MenuClickTask(menuItem, act), 200)
                    act.resetIntent()
                } else {
                    // The flag is set before the login dialog is shown. For PAIRDEVICE, the stored
                    // pre-login screen uses the same path form as a deep link.
                    act.refreshOnProfileSelect = true
                    if (menuItem?.id == "PAIRDEVICE") {
                        act.prefManager.preLoginScreen = "menu/pairdevice"
                    }
                    act.showLoginDialog()
                }
            }
        }

    }

    /**
     * Any second segment, such as "about/x", adds shareAPP = true. The segment's value is never
     * checked.
     */
    private fun openAbout() {
        val aboutFragment = AboutFragment()
        if (segments.size > 1) {
            aboutFragment.arguments = Bundle().apply {
                putBoolean("shareAPP", true)
            }
        }
        (context as MainActivity).replaceFragment(
            title = context.getString(R.string.about),
            fragment = aboutFragment
        )
        context.resetIntent()
    }
}
