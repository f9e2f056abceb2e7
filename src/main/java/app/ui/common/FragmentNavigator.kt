/*
 * Builds fragments with argument bundles and pushes them into a container through FragmentManager
 * transactions. Most screens go through commitFragment, which adds or replaces and commits
 * allowing state loss; addFragment uses a plain commit instead. Content details, see-all and the
 * free-space dialog are launched in a fresh main-dispatcher coroutine, so they run later on the
 * main thread rather than inside the call. The storage check compares available megabytes with the
 * content's size in bytes.
 */
package app.ui.common

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.content.util.AppUtils
import com.api.model.config.Section
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.melvebex.vlive.android.ui.player.dialog.FreeUpSpaceDialog
import com.melvebex.vlive.android.ui.search.SearchFragment
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.getTotalStorageMegabytes

object FragmentNavigator {

    fun addFragment(
        mainActivity: FragmentActivity?,
        fragment: Fragment,
        frameLayoutId: Int = R.id.mainContainer,
        shouldAddToBackStack: Boolean,
        withAnimation: Boolean = false,
        tag: String? = null
    ) {
        if (mainActivity == null) {
            return
        }
        val fragmentTransaction = mainActivity.supportFragmentManager.beginTransaction()
        if (withAnimation) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
        }
        if (shouldAddToBackStack) {
            fragmentTransaction.apply {
                // The fragment gets the given tag or its class name, but the back stack entry is
                // always named by the class name, so popping by name needs the class name.
                add(frameLayoutId, fragment, tag ?: fragment.javaClass.simpleName)
                addToBackStack(fragment.javaClass.simpleName)
            }
        } else {
            fragmentTransaction.apply {
                // No tag is set here, so this fragment cannot be found by tag later.
                add(frameLayoutId, fragment)
            }
        }
        // A plain commit throws IllegalStateException if the activity has already saved its state,
        // unlike commitFragment and replaceFragment.
        fragmentTransaction.commit()
    }

    fun openContentDetails(
        fragmentManager: FragmentManager,
        content: Content,
        isCreator: Boolean = false,
        fromDeepLink: Boolean = false,
        deepLinkAction: DeepLinkAction? = null,
        fromHome: Boolean = false,
        source: String = ""
    ) {
        // A new scope is created per call and not kept, so the launched work cannot be cancelled
        // from here.
        CoroutineScope(Dispatchers.Main).launch { showDetails(fragmentManager, fromHome, content, isCreator, deepLinkAction, fromDeepLink, source) }
    }

    fun openSearch(
        fragmentManager: FragmentManager,
        mapParams: HashMap<*, *>?,
        displayType: String?,
        section: Section?,
        searchQuery: String? = null,
        type: String? = null
    ) {
        val searchFragment = SearchFragment()
        searchFragment.arguments = Bundle().apply {
            putString("category", null)
            putSerializable("map_params", mapParams)
            putString("display_type", displayType)
            putParcelable("section", section)
            putString("from", type)
        }
        // Added over the current screen with an unnamed back stack entry, since no tag is passed.
        commitFragment(fragmentManager, R.id.mainContainer, searchFragment, true, true)
    }

    fun openSeeAll(
        fragmentManager: FragmentManager,
        context: Context? = null,
        tags: String? = null,
        itemList: ArrayList<Parcelable>? = null,
        mapParams: HashMap<*, *>? = null,
        displayType: String? = null,
        section: Section? = null,
        animate: Boolean = false
    ) {
        val seeAllFragment = SeeAllFragment()
        seeAllFragment.arguments = Bundle().apply {
            // Example: tags "drama" sends tags, item list, params and section; empty tags with
            // non-empty params send params and section; otherwise only the section is sent.
            when {
                !tags.isNullOrEmpty() -> {
                    putString("tags", tags)
                    putParcelableArrayList("itemlist", itemList)
                    putSerializable("map_params", mapParams)
                    putParcelable("section", section)
                }
                mapParams != null && mapParams.isNotEmpty() -> {
                    putSerializable("map_params", mapParams)
                    putString("display_type", displayType)
                    putParcelable("section", section)
                }
                else -> {
                    putParcelable("section", section)
                }
            }
            // Written after every branch, so display_type reaches the fragment even when the
            // chosen branch did not put it.
            putString("display_type", displayType)
        }
        CoroutineScope(Dispatchers.Main).launch { showSeeAll(fragmentManager, seeAllFragment, animate) }
    }

    fun commitFragment(
        fragmentManager: FragmentManager,
        containerViewId: Int,
        fragment: Fragment,
        shouldAdd: Boolean = false,
        addToBackStack: Boolean = true,
        transactionTag: String? = null
    ) {
        val transaction = fragmentManager.beginTransaction()
        if (shouldAdd) {
            transaction.add(containerViewId, fragment, transactionTag)
        } else {
            transaction.replace(containerViewId, fragment, transactionTag)
        }
        if (addToBackStack) {
            transaction.addToBackStack(transactionTag)
        }
        // The commit still goes through after state save, but the transaction can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    fun showFreeUpSpaceIfNeeded(
        fragmentManager: FragmentManager?,
        downloadedSize: Double?,
        availableSpace: Double?,
        requiredSize: Double?,
        source: String? = null
    ) {
        if (fragmentManager == null) return
        // availableSpace is in MB (getAvailableStorageMb); requiredSize is videoSize, in bytes.
        if (requiredSize == null || availableSpace == null || availableSpace * 1_048_576 >= requiredSize) return
        CoroutineScope(Dispatchers.Main).launch {
            // show() can throw IllegalStateException once the manager has saved its state; that
            // case is swallowed and no dialog appears.
            try {
                FreeUpSpaceDialog().apply {
                    this.freeSpace = requiredSize
                }.show(fragmentManager, source)
            } catch (e: IllegalStateException) {
            }
        }
    }

    fun FragmentActivity.checkStorageForContent(content: Content) {
        // Content without a video size passes null, so the dialog never shows for it.
        showFreeUpSpaceIfNeeded(supportFragmentManager, getTotalStorageMegabytes(), AppUtils.getAvailableStorageMb(), content.videoSize?.toDouble())
    }

    fun FragmentActivity.replaceFragment(
        fragment: Fragment,
        frameLayoutId: Int,
        addToBackStack: Boolean
    ) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            if (addToBackStack) {
                // Both branches replace and tag with the class name; they differ only in whether a
                // back stack entry, also named by the class name, is recorded.
                transaction.replace(frameLayoutId, fragment, fragment.javaClass.simpleName)
                transaction.addToBackStack(fragment.javaClass.simpleName)
            } else {
                transaction.replace(frameLayoutId, fragment, fragment.javaClass.simpleName)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
