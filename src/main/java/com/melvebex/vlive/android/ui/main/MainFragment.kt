package com.melvebex.vlive.android.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.video.client.android.databinding.FragmentMainBinding
import app.main2.MainPresenter
import app.ui.common.parseJsonToMap
import ui.mvp.BaseView
import androidx.fragment.app.FragmentStatePagerAdapter
import com.api.db.PrefManager
import com.api.model.config.Menu
import com.api.model.config.Screen
import com.api.model.subscriber.Subscriber
import com.google.android.material.tabs.TabLayout
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import com.streamnxt.plus.R
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.common.util.SubscriberUtils
import app.content.util.isNotNull
import app.content.util.isNull

/**
 * A [Fragment] that shows the configured menu pages in tabs.
 */
class MainFragment : VLiveFragment<MainPresenter>(), BaseView, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener {

    private var _binding: FragmentMainBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!
    private lateinit var homeFragment: HomeFragment
    private lateinit var seeAllFragment: SeeAllFragment
    private var currentPosition: Int = 0
    private var scrollState = 0
    private var subscriber:Subscriber? = null
    @Inject
    lateinit var prefManager: PrefManager
    private lateinit var adapter: MenuPagerAdapter
    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     * If you return a View from here, you will later be called in onDestroyView when the view is being released.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        _binding = FragmentMainBinding.bind(rootView)
        return binding.root
    }

    /**
     * Called when the view previously created by onCreateView has been detached from the fragment.
     * The next time the fragment needs to be displayed, a new view will be created.
     * This is called after onStop() and before onDestroy().
     * It is called regardless of whether onCreateView(LayoutInflater, ViewGroup, Bundle) returns a non-null view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager.SCROLL_STATE_IDLE
     *
     * @see ViewPager.SCROLL_STATE_DRAGGING
     *
     * @see ViewPager.SCROLL_STATE_SETTLING
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING && scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            binding.viewPagerMain.adapter?.count?.minus(1)!!
        }
        // Keeps the previous state so the next call can tell that a drag ended in idle.
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    override fun onPageSelected(position: Int) {
        // Saved so onViewCreated can reselect this tab after a language change.
        prefManager.tabPosition = (position)
        currentPosition = position
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception here is swallowed, so setup simply stops at the failing step.
        try {
            subscriber = presenter().subscriber
            // A menu is kept only when it is enabled and its profile types contain the SubscriberUtils.getProfileType value
            // for the current subscriber, contain "ALL", or pass isNull. A null menu list stays
            // null.
            val listMenu: MutableList<Menu>? = presenter().menuList?.filter { menu ->
                (menu.isMenuEnabled==true) && ((menu.profileTypes?.contains(SubscriberUtils.getProfileType(
                    subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode
                )) == true) || menu.profileTypes.isNull()|| menu.profileTypes?.contains("ALL") == true)
            }?.toMutableList()
            // Keeps three pages on each side of the current one alive.
            binding.viewPagerMain.offscreenPageLimit = 3
            binding.viewPagerMain.addOnPageChangeListener(this)
            binding.viewPagerMain.pagingEnabled = true
            // With no menu list this throws, the catch below ends setup, and the pager gets no
            // adapter.
            adapter = listMenu?.run {
                MenuPagerAdapter(this)
            }!!
            binding.viewPagerMain.adapter = adapter
            binding.viewPagerMain.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayoutMain))
            binding.tabLayoutMain.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(binding.viewPagerMain))
            binding.tabLayoutMain.setupWithViewPager(binding.viewPagerMain)
            binding.tabLayoutMain.addOnTabSelectedListener(this)
            // Restores the saved tab only after a language change. Index 0 is never restored. An
            // index equal to tabCount makes getTabAt return null, so nothing is selected. In every
            // case languageChanged is cleared. Example: with four tabs, a saved 2 selects the
            // third tab and clears the flag.
            if(prefManager.languageChanged&&prefManager.tabPosition.isNotNull()){
                if(prefManager.tabPosition>0&&prefManager.tabPosition<=binding.tabLayoutMain.tabCount){
                    binding.tabLayoutMain.getTabAt(prefManager.tabPosition)?.select()
                }
                prefManager.languageChanged = false

            }
            if(presenter().isLoggedIn()){
                CoroutineScope(Dispatchers.IO).launch { }
            }
        }catch (ex:Exception){

        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    inner class MenuPagerAdapter(menuList: List<Menu>) :
        FragmentStatePagerAdapter(childFragmentManager, 1) {

        private val menus = menuList

        override fun getCount(): Int {
            return menus.size
        }

        override fun getItem(position: Int):  Fragment {
            val menu = menus[position]
            GsonBuilder().create()
            val screenType = menu.screenType
            // The match is case-sensitive; any other screen type goes to the see-all branch.
            if (screenType.equals("HOME", ignoreCase = false)) {
                homeFragment = HomeFragment()
                val bundle = Bundle()
                bundle.putString("pageId", menu.id)
                bundle.putString("screenPosition", menu.screenPosition)
                homeFragment.arguments = bundle
                return homeFragment
            } else {
                // Builds the page from the first section of the config screen whose id matches the
                // menu id. If no screen, sections or first section is found, a new SeeAllFragment
                // without arguments is returned.
                seeAllFragment = SeeAllFragment()
                val screen: Screen? = prefManager.appConfig?.screens?.firstOrNull(){it.id.equals(menu.id)}
                screen?.let {screen1 ->
                    screen1.sections?.let {sections ->
                        sections.firstOrNull()?.let {section ->
                            val values = section.parameters?.let {
                                it.parseJsonToMap()
                            }
                            // These keys override same-named entries from the parsed parameters.
                            // With no parameters the map stays null and is passed on as null.
                            values?.put("endpoint", section.endpoint)
                            values?.put("title", section.title?.get(prefManager.languageCode)?:section.title?.get("default"))
                            seeAllFragment = SeeAllFragment()
                            val seeAllArguments = Bundle().apply {
                                putSerializable("map_params", values)
                                putString("display_type", section.displayType)
                                putParcelable("section", section)
                                putBoolean("top_app_bar", true)
                            }
                            seeAllFragment.arguments = seeAllArguments
                        }
                    }
                }

                return seeAllFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val menu = menus[position]
            try {
                // Uses the title in the current language, else the "default" one, with its first
                // letter capitalised in the default locale. A missing title or any exception gives
                // "".
                return (menu.title?.get(prefManager.languageCode)?:menu.title?.get("default"))?.capitalize(Locale.getDefault()) ?:""
            }catch (e:Exception){

            }
            return ""

        }

    }





}
