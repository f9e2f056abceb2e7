/*
 * Runs the main screen's chrome: it builds the bottom navigation from configured menu entries,
 * switches the app bar between a flat gradient style and a solid titled style, and routes back
 * presses. showSubscriberData wires it up. It registers an observer on kidsModeState that clears
 * and rebuilds the bottom menu on each change, and a SubscriberMenuObserver that filters the
 * configured entries into menuList and then either flips kidsModeState or rebuilds directly.
 * Rebuilding goes through populateBottomMenu, which starts a Glide icon load while its index is
 * below the size of menuList and otherwise recreates the items with their index as item id. That
 * item id is the position that selectBottomTab and onBackPressed work with, and id 0 is the first
 * tab.
 */
package com.melvebex.vlive.android.ui.main

import callbacks.StopListener
import android.content.res.Configuration
import android.graphics.Color
import app.content.util.setStatusBarLight
import app.content.util.showWithAnimation
import android.view.Gravity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.api.model.config.Menu
import com.api.model.config.Screen
import com.api.model.deckingconfig.Screens
import com.api.model.subscriber.Subscriber
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvebex.vlive.android.R
import app.content.util.AppUtils
import app.main2.BottomNavListener
import app.main2.ConsumingLongClickListener
import app.main2.BaseMainActivity
import app.main2.BottomMenuIconTarget
import app.main2.NoOpLongClickListener
import app.browse.BrowsePresenter
import app.ui.common.isVisibleToUser
import app.content.util.getLocalizedValue
import app.common.util.SubscriberUtils
import com.bumptech.glide.Glide
import app.content.util.setEnabledFlag

/**
 * Every view is looked up again with findViewById on each use, so these methods need the layout
 * with bottomNavigationView, appBarLayout, toolbar, layoutMain and drawerLayout to be set already.
 */
class MainActivity : BaseMainActivity() {

    /**
     * Entries currently meant for the bottom navigation. SubscriberMenuObserver writes them, and
     * populateBottomMenu reads them. An entry's index in this list becomes its item id, so id 2 is
     * the third entry.
     */
    var menuList: List<Menu>? = null

    /** The watchlist screen while it is shown. */
    var listener: StopListener? = null

    /**
     * Set to true at the start of showSubscriberData and never reset here. Until then, each
     * rebuild in populateBottomMenu forces item id 0 to be selected.
     */
    var subscriberReady = false


    /**
     * populateBottomMenu lives here so that code holding only a MainActivity reference can call it
     * with an index.
     */
    companion object {
        @JvmField
        val DEFAULT_INDEX = 0

        /**
         * Loads the icon of the menu at [index] into a [BottomMenuIconTarget]; past the last menu,
         * rebuilds the items of the bottom navigation.
         */
        fun populateBottomMenu(
            activity: MainActivity,
            index: Int
        ) {

            // When menuList is null, the elvis gives -1, so any index of 0 or more takes the
            // rebuild branch. For example, with three entries, index 0 to 2 starts an icon load
            // and index 3 rebuilds. With an empty list, index 0 rebuilds with no items.
            if (index < (activity.menuList?.size
                    ?: -1)
            ) {
                // This branch only starts an asynchronous bitmap load into BottomMenuIconTarget
                // for this index. It adds no menu items itself.
                Glide.with(activity).asBitmap().load(
                    activity.menuList?.get(index)?.icon
                )
                    .into(
                        BottomMenuIconTarget(
                            activity,
                            index
                        )
                    )
            } else {
                // Old items are removed first because the items below are added with menu.add,
                // which would otherwise stack on top of the previous set.
                if (activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.size() > 0) {
                    activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.clear()
                }

                // The lambda's index shadows the method parameter. Here it is the entry's
                // position, and it is used as the item id. Entries at or past maxItemCount are
                // skipped: with a limit of 5 and 7 entries, positions 5 and 6 get no item.
                activity.menuList?.forEachIndexed { index, menu ->
                    if (index < activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).maxItemCount) {
                        // Known ids get a fixed drawable from resources, and any other id uses the
                        // drawableIcon that its entry holds at this moment. In every case, the
                        // title is the localized value of the title map, falling back to its
                        // "default" key.
                        when (menu?.id) {
                            "HOME" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")
                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.ic_home_icon
                                    )
                                )
                            "MOVIES" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")

                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.ic_movies_icon
                                    )
                                )
                            "TVSHOW" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")

                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.ic_tvshow_icon
                                    )
                                )
                            "LIVETV" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")

                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.ic_livetv_icon
                                    )
                                )
                            "SEARCH" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")
                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.search_icon
                                    )
                                )
                            "WATCHLIST" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")
                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.watchlist_icon
                                    )
                                )
                            "DOWNLOAD" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")

                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.ic_download_icon
                                    )
                                )

                            "MORE" -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu.title?.get("default")
                            )
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        activity, com.streamnxt.plus.R.drawable.more_icon
                                    )
                                )
                            else -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.add(
                                0,
                                index,
                                0,
                                menu?.title?.let { getLocalizedValue(activity, it) as String? }
                                    ?: menu?.title?.get("default")
                            )
                                .setIcon(activity.menuList?.get(index)?.drawableIcon)
                        }
                    }
                }
                // This only runs before showSubscriberData has been entered, so later rebuilds
                // keep whatever selection the navigation view has.
                if (!activity.subscriberReady) {
                    activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId =
                        0
                }
                // The navigation view is animated in only after its items exist, so it never
                // appears empty during a rebuild.
                showWithAnimation(
                    activity.findViewById<BottomNavigationView>(
                        R.id.bottomNavigationView
                    )
                )
                // The long-click listener is attached to the view whose id equals each item id.
                // That is why this step comes after the items are added.
                val menuView: BottomNavigationView =
                    activity.findViewById(R.id.bottomNavigationView)
                val size = menuView.menu.size()
                if (size > 0) for (i in 0 until size) menuView.findViewById<View>(
                    menuView.menu.getItem(
                        i
                    ).itemId
                ).setOnLongClickListener(
                    ConsumingLongClickListener.INSTANCE
                )
                activity.setEnabledFlag()
            }
        }
    }

    /**
     * Starts as false. SubscriberMenuObserver sets it to true when a subscriber arrives and to
     * false when it becomes null. Each change clears and rebuilds the bottom menu through the
     * observer registered in showSubscriberData.
     */
    val kidsModeState = MutableLiveData<Boolean>(false)

    /**
     * Makes the app bar transparent once [position] is past 10, otherwise restores its gradient.
     */
    override fun onTabChanged(position: Int, animate: Boolean) {
        // For example, position 11 makes the bar transparent, while position 10 or lower puts the
        // gradient drawable back. The animate flag is not consulted.
        if (position > 10) {
            findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    com.streamnxt.plus.R.color.transparent
                )
            )
        } else {
            findViewById<AppBarLayout>(R.id.appBarLayout).background =
                ContextCompat.getDrawable(
                    this, com.streamnxt.plus.R.drawable.toolbar_gradient_background
                )
        }
    }

    /**
     * The steps run in order: mark the subscriber as ready, style the status bar and toolbar, lay
     * the content under the app bar, register both observers, attach the selection listener, then
     * adjust the long-click and tooltip behavior of the items that exist at that point.
     */
    override fun showSubscriberData(
        subscriber: LiveData<Subscriber>,
        menuList: List<Menu>?,
        navigation: List<Screen>?,
        deckingConfig: List<Screens>?,
        advertisement: Boolean?
    ) {
        // This must be set before the observers below are registered, because their rebuilds check
        // it in populateBottomMenu.
        subscriberReady = true
        // The toolbar is installed as the support action bar, but its title is hidden.
        setStatusBarLight(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.toolbarRoot))
        set.applyTo(findViewById(R.id.toolbarRoot))

        // Pins the top of mainContainer to the top of the app bar, so content starts under the
        // transparent or gradient bar. setToolbarTitle pins it to the bar's bottom instead.
        val set2 = ConstraintSet()
        set2.clone(findViewById<ConstraintLayout>(R.id.layoutMain))
        set2.connect(
            com.streamnxt.plus.R.id.mainContainer,
            ConstraintSet.TOP,
            com.streamnxt.plus.R.id.appBarLayout,
            ConstraintSet.TOP,
            0
        )


        // Styles the app bar flat with the gradient to match the overlapping layout applied on the
        // next line.
        resetAppBarStyle()
        set2.applyTo(findViewById(R.id.layoutMain))



        // LiveData hands the current value to this observer once the activity is started, so the
        // initial false already triggers one rebuild. It is registered before the subscriber
        // observer so that flag changes made there find a listener.
        kidsModeState.observe(this, Observer { value ->
            value as Boolean?
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.clear()
            populateBottomMenu(
                this, 0
            )
        })
        // The raw configured list is handed over, and the observer filters it on each subscriber
        // change.
        subscriber.observe(this, SubscriberMenuObserver(menuList, this))

        // BottomNavListener receives every selection, including the ones made by setting
        // selectedItemId.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .setOnNavigationItemSelectedListener(
                BottomNavListener(this)
            )
        // Keeps only entries with isBottomMenu set to false. Null entries and entries whose flag
        // is null drop out because null == false is false.
        val newNavigationList =
            menuList?.filter { it?.isBottomMenu == false }
        setupMenuLayout(subscriber, newNavigationList, true)

        // Reflection reads a field named menuView declared on the view's runtime class. If the
        // field is absent or the cast fails, the exception is swallowed and no listener is
        // replaced.
        try {
            // Replaces the long-click listener of every item view held in the private menu view
            (findViewById<BottomNavigationView>(R.id.bottomNavigationView))
                ?.javaClass?.getDeclaredField("menuView")?.apply {
                    // The field is not public, so access checks must be lifted before get is
                    // called.
                    isAccessible = true
                    val menuView = (get(findViewById<BottomNavigationView>(R.id.bottomNavigationView))
                            ) as BottomNavigationMenuView
                    menuView.childCount.let {
                        if (it > 0) {
                            for (j in 0 until it) {
                                menuView.getChildAt(j).setOnLongClickListener(
                                    NoOpLongClickListener.INSTANCE
                                )
                            }
                        }
                    }
                }
        } catch (ignore: Exception) {

        }
        // Clearing the tooltip text removes the tooltip that would otherwise appear on each item
        // view. Items are again found through the view whose id equals the item id.
        findViewById<BottomNavigationView?>(R.id.bottomNavigationView)?.menu
            ?.size()?.let {
                if (it > 0) {
                    for (k in 0 until it) {
                        findViewById<BottomNavigationView?>(R.id.bottomNavigationView)
                            ?.menu?.getItem(k)
                            ?.itemId?.let {
                                TooltipCompat.setTooltipText(
                                    findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                                        .findViewById<View>(it),
                                    null
                                )
                            }
                    }
                }
            }

    }

    /**
     * Like showSubscriberData, this lays the content under the app bar. Bringing the bar to the
     * front keeps it drawn above the content it overlaps, and the profile icon is refreshed from
     * the presenter's subscriber before the base class runs.
     */
    override fun setupLogoutLayout() {
        resetAppBarStyle()
        findViewById<AppBarLayout>(R.id.appBarLayout).bringToFront()
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.layoutMain))
        set.connect(
            com.streamnxt.plus.R.id.mainContainer,
            ConstraintSet.TOP,
            com.streamnxt.plus.R.id.appBarLayout,
            ConstraintSet.TOP,
            0
        )
        set.applyTo(findViewById(R.id.layoutMain))
        updateProfileMenuIcon(presenter.getSubscriber())

        super.setupLogoutLayout()
    }

    override fun selectBottomTab(position: Int) {
        try {
            // position is an item id, which is the entry's index in menuList. If setting it
            // throws, the first item is selected instead.
            // The tab is only checked: its menu is open already, and selecting it would open the
            // menu again through the listener, without end.
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(position).isChecked = true
        } catch (e: Exception) {
            // Unlike isChecked, setting selectedItemId acts like a tap and goes through
            // BottomNavListener, so the first tab's screen is opened. For example, position 9 with
            // no item 9 makes findItem return null, the assignment throws, and this line runs.
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = 0
        }
    }

    /**
     * This is the flat style: no elevation, a transparent toolbar and the gradient on the app bar.
     * setToolbarTitle undoes each of these.
     */
    fun resetAppBarStyle() {
        findViewById<AppBarLayout>(R.id.appBarLayout).elevation = 0f
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<AppBarLayout>(R.id.appBarLayout).background =
            ContextCompat.getDrawable(
                this, com.streamnxt.plus.R.drawable.toolbar_gradient_background
            )
    }

    /**
     * This is the solid titled style: the bar gets elevation and a dark background, and the
     * content is pinned below the bar's bottom so the title does not cover it.
     */
    override fun setToolbarTitle(title: String) {
        findViewById<AppBarLayout>(R.id.appBarLayout).elevation = 5f
        findViewById<AppBarLayout>(R.id.appBarLayout).bringToFront()
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                com.streamnxt.plus.R.color.c_p_window_background_dark_1
            )
        )
        findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(
            ContextCompat.getColor(
                this,
                com.streamnxt.plus.R.color.c_p_window_background_dark_1
            )
        )
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.layoutMain))
        set.connect(
            com.streamnxt.plus.R.id.mainContainer,
            ConstraintSet.TOP,
            com.streamnxt.plus.R.id.appBarLayout,
            ConstraintSet.BOTTOM,
            0
        )
        set.applyTo(findViewById(R.id.layoutMain))
        super.setToolbarTitle(title)
    }

    /**
     * Filters the configured entries for the observed subscriber into menuList, then triggers a
     * rebuild of the bottom menu either through kidsModeState or directly.
     */
    class SubscriberMenuObserver(
        private val menus: List<Menu>?, private val activity: MainActivity
    ) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            // The observer is typed for Any?, so the value is cast. Anything other than a
            // Subscriber or null makes this cast throw.
            val subscriber = value as Subscriber?
            val shown = activity.menuList
            // Nulls are dropped in both filters. With a subscriber, an entry must be enabled, be
            // bottom menu, match the profile type or have null or "ALL" profile types, and be
            // visible for the offline state and user availability. Without one, for example,
            // ["KID"] is dropped, ["KID","ALL"] is kept, and ["ADULT"] is kept.
            activity.menuList = if (AppUtils.isNotNull(subscriber))
                menus?.filter {
                    // The profile type comes from the observed subscriber. The presenter must be a
                    // BrowsePresenter or the cast throws.
                    it?.isBottomMenu == true && it.isMenuEnabled == true && (it.profileTypes?.contains(
                        SubscriberUtils.getProfileType(
                            subscriber?.subscriberId,
                            subscriber?.profileId,
                            subscriber?.kidsMode
                        )
                    ) ?: false || AppUtils.isNull(it.profileTypes) || ((it.profileTypes?.contains(
                        "ALL"
                    )) == true
                            )) && it.userTypes.isVisibleToUser(
                        (activity.presenter as BrowsePresenter).isOffline(),
                        activity.userAvailability
                    )
                }
            else menus?.filter {
                // Elvis binds tighter than ||, so each alternative is tested on its own. An empty
                // profile list also passes here, unlike in the subscriber filter above.
                it?.isBottomMenu == true && it.isMenuEnabled == true && (it.profileTypes.isNullOrEmpty() || (it.profileTypes?.contains(
                    "KID"
                )) == false || (it.profileTypes?.contains("ALL")) == true)
            }
            // The flag turns true when a subscriber is present and false when it is null; the last
            // branch rebuilds directly when the flag is false and stays unchanged, or when the
            // entries changed (another subscriber).
            if (AppUtils.isNotNull(subscriber) && activity.kidsModeState.value == false) {
                // setValue delivers to the kidsModeState observer at once, and it rebuilds from
                // menuList. That is why menuList is assigned before the flag changes.
                activity.kidsModeState.value = true
            } else if (AppUtils.isNull(subscriber) && activity.kidsModeState.value == true) {
                activity.kidsModeState.value = false
            } else if (activity.kidsModeState.value == false || activity.menuList != shown) {
                activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.clear()
                populateBottomMenu(
                    activity, 0
                )
            }
        }
    }

    /**
     * True while the screen is turned to landscape.
     */
    fun isRotated(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onBackPressed() {
        // With the drawer closed, the press is passed on to the base class. With the drawer open,
        // it only closes the drawer.
        if (!findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.START)) {
            // When supportFragmentManager.backStackEntryCount is 1, the first bottom item (id 0) is selected
            // before the back press is passed on.
            if (supportFragmentManager.backStackEntryCount == 1) {
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = 0
            }
            super.onBackPressed()
        } else {
            // The press is consumed here: super.onBackPressed is not called, so no screen is
            // popped.
            run { findViewById<DrawerLayout?>(R.id.drawerLayout)?.closeDrawer(Gravity.START) }
        }
    }

}
