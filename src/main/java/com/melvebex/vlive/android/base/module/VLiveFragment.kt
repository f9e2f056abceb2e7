/*
 * Base fragment that adds injected cast, tag and availability helpers, a shared connectivity flag,
 * a lazily built loading dialog and a no-internet panel. The connectivity flag lives in a view
 * model scoped to the host activity, so every fragment of that activity reads and posts the same
 * value. The no-internet panel is a single inflated view reused each time it is shown; it is
 * detached before each add, and its buttons call the overridable retry and gotoDownloads hooks.
 */
package com.melvebex.vlive.android.base.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import app.content.ContentTagResolver
import ui.mvp.Presenter
import app.connectivity.ConnectivityViewModel
import app.loading.LoadingDialog
import app.content.util.AppUtils
import com.api.db.UserAvailabilityCheck
import com.google.android.gms.cast.framework.CastContext
import com.melvebex.arc.mvp.BaseFragment
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.MainActivity
import dagger.Lazy
import javax.inject.Inject
import app.content.util.dismissIfShowing

abstract class
VLiveFragment<P : Presenter<*>> : BaseFragment<P>()
{
    @Inject
    lateinit var castContext: Lazy<CastContext>


    @Inject
    lateinit var getTagLocal: ContentTagResolver

    @Inject
    lateinit var userAvailability: UserAvailabilityCheck

    // Inflated once, on first use, against the fragment's root view without attaching to it; the
    // bottom padding of 50 is in pixels, since setPadding takes pixels.
    private val noInternetView by lazy {
        LayoutInflater.from(context)
            .inflate(com.streamnxt.plus.R.layout.item_no_internet, (view as ViewGroup), false)
            .apply {
                findViewById<AppCompatButton>(R.id.buttonRetry)?.setOnClickListener {
                    retry()
                }
                findViewById<AppCompatButton>(R.id.buttonGoToDownloads)?.setOnClickListener {
                    gotoDownloads()
                }
                setPadding(0, 0, 0, 50)
            }
    }

    // Yields null instead of throwing when castContext was never injected; the dagger Lazy creates
    // the CastContext only when get() runs here.
    private val sessionManager by lazy {
        if (::castContext.isInitialized) castContext.get()?.sessionManager else null
    }

    private val connectivityViewModel: ConnectivityViewModel by activityViewModels()

    val loadDialog by lazy {
        LoadingDialog(requireContext())
    }

    // Returns false both when offline and when no value has been posted yet, because null is not
    // true.
    fun isConnected(): Boolean =
        connectivityViewModel.connectivity.value == true

    fun postIsConnected(isConnected: Boolean) {
        // postValue delivers on the main thread later, so isConnected can still return the old
        // value right after this call.
        connectivityViewModel.connectivity.postValue(isConnected)

    }

    fun registerConnectionObserver(observer: (Boolean) -> Unit) {
        // Uses the fragment as lifecycle owner, so LiveData drops the observer once the fragment
        // is destroyed.
        connectivityViewModel.connectivity.observe(this, observer)
    }

    fun showNetworkToast() {
        // Only resolves the message; nothing is shown
        (context as? MainActivity)?.getString(com.streamnxt.plus.R.string.no_internet_connection)
    }

    fun showNoInternetView(hideGoToDownload: Boolean = false) {
        try {
            // Detaching first keeps a repeated call from adding a view that already has a parent,
            // which addView rejects with IllegalStateException.
            hideNoInternetView()
            // ScrollView and NestedScrollView hold one child, so the panel goes inside that child;
            // any other root gets the panel directly.
            view?.let { view ->
                if (view is ScrollView) {
                    (view.getChildAt(0) as? ViewGroup)?.addView(noInternetView)
                } else if (view is NestedScrollView) {
                    (view.getChildAt(0) as? ViewGroup)?.addView(noInternetView)
                } else {
                    (view as? ViewGroup)?.addView(noInternetView)
                }
                // Set on every show, so a panel last shown with the button hidden shows it again
                // when hideGoToDownload is false.
                noInternetView.findViewById<AppCompatButton>(R.id.buttonGoToDownloads)?.visibility =
                    if (hideGoToDownload) View.GONE else View.VISIBLE
            }
        } catch (e: IllegalStateException) {
            // The exception is printed rather than rethrown, so a failed add leaves the screen
            // without the panel.
            e.printStackTrace()
        }
    }

    fun hideNoInternetView() {
        (noInternetView.parent as? ViewGroup)?.removeView(noInternetView)
    }

    // Called by the panel's retry button; it does nothing unless a subclass overrides it.
    open fun retry() {

    }

    open fun gotoDownloads() {

    }

    override fun onDestroy() {
        presenter().javaClass.simpleName
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Goes through dismissIfShowing; reading loadDialog here also creates the dialog if it was
        // never used.
        loadDialog.dismissIfShowing()
        super.onDestroyView()

    }
}
