/*
 * Shows the help screen as either a WebView or a FAQ list, chosen by the config flag
 * loadFaqFromWebView. In WebView mode it loads the presenter's FAQ page with JavaScript on, and
 * FaqWebViewClient intercepts link taps. It turns them into deep links when the config's FAQ
 * redirections list the href, and opens them externally otherwise. In list mode
 * presenter().fetchFaqs() leads to showFaqs, which fills the RecyclerView and sets faqLoaded. A
 * connection observer refetches while faqLoaded is still false, and showError handles the
 * no-connection case separately from other errors. The presenter is attached in onActivityCreated,
 * and a permission result can replay the contact-support click.
 */
package com.melvebex.vlive.android.ui.help

import app.content.util.showWithAnimation
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.paging.SpacingItemDecoration as ItemSpacingDecoration
import app.analytics.tracking.TrackerWrapper
import app.ui.common.SectionHeaderDecoration
import app.deeplink.DeepLinkManager
import app.help.faq.ContactSupportClickListener
import app.help.faq.FaqAdapter
import app.help.faq.SectionHeaderCallbacks
import app.di.store.FaqPresenter
import app.di.store.FaqView
import app.main2.BaseMainActivity
import app.sdk.network.ApiError
import com.api.db.PrefManager
import com.api.model.FaqList
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.streamnxt.plus.R
import javax.inject.Inject
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.showToastMessage

/**
 * Suppressed because init turns on JavaScript for the WebView in web mode.
 */
@SuppressLint("SetJavaScriptEnabled")
class HelpFragment : VLiveFragment<FaqPresenter>(), FaqView {
    companion object {
        const val initialValue = 0

    }

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Set only in showFaqs and never reset here, so once a list arrives, reconnecting no longer
     * refetches.
     */
    var faqLoaded = false
    /**
     * Replaced with the latest faqdata on every showFaqs call.
     */
    var list: List<com.api.model.Faq> = emptyList()
    override fun showLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

    /**
     * Each call adds a new SectionHeaderDecoration on top of the spacing decoration from init, and
     * replaces the adapter with one for the new data.
     */
    override fun showFaqs(faqList: FaqList) {
        faqLoaded = true
        val faqHeaderDecoration = SectionHeaderDecoration(
            resources.getDimensionPixelSize(R.dimen.size_15dp), true,
            SectionHeaderCallbacks(this),true
        )
        list = faqList.faqdata
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFaq).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(faqHeaderDecoration)
            // Makes the RecyclerView recompute item offsets so the header decoration just added
            // takes effect.
            invalidateItemDecorations()
            adapter = FaqAdapter(faqList.faqdata)
        }
    }

    /**
     * Code -1 shows the no-internet view, passing true only when the presenter reports nothing
     * downloaded, and hides contact support. Any other error shows its reason as a toast; an error
     * with a null reason is dropped silently.
     */
    override fun showError(apiError: ApiError) {
        if (AppUtils.isNull(apiError)) return
        if (AppUtils.isNotNull(apiError) && apiError.code == -1) {
            showNoInternetView(!presenter().isAnyDownloaded())
            requireView().findViewById<AppCompatButton>(R.id.buttonContactSupport).visibility =
                View.GONE
        } else if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(apiError.reason)) {
            showToastMessage(context, apiError.reason)
        }
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun init() {
        // Acts only on a connected state while no list has arrived. For example, after a -1 error
        // it hides the no-internet view and restores the button that showError hid.
        registerConnectionObserver {
            if (it && !faqLoaded) {
                hideNoInternetView()
                requireView().findViewById<AppCompatButton>(R.id.buttonContactSupport).visibility =
                    View.VISIBLE
                // This refetch runs whenever the list is shown, matching the choice made in init.
                if (prefManager.appConfig?.featureEnabled?.loadFaqFromWebView != true)
                    presenter().fetchFaqs()
            }
        }
        // Set up in both modes; in web mode the list is then hidden.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFaq).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemSpacingDecoration(3))
        }
        // Only an explicit true selects web mode; a missing config, feature block or flag falls
        // back to the list.
        val isLoadFromWebView = prefManager.appConfig?.featureEnabled?.loadFaqFromWebView == true
        if (isLoadFromWebView) {
            requireView().findViewById<WebView>(R.id.helpWebView)?.apply {
                showWithAnimation(this)
                this.setBackgroundColor(Color.TRANSPARENT)
                // Precondition: in web mode the presenter must return a URL, since null here
                // throws.
                loadUrl(presenter().getFaqWebPageUrl()!!)
                settings.javaScriptEnabled = true
                // Exposes performClick to page scripts; whatever string the page passes is shown
                // as a short toast.
                addJavascriptInterface(object : Any() {
                    @JavascriptInterface
                    fun performClick(strl: String) {
                        Toast.makeText(requireContext(), strl, Toast.LENGTH_SHORT).show()
                    }
                }, "https://streaming-portal.example/")
                // Link taps inside the page go through this client instead of loading in the
                // WebView.
                webViewClient = FaqWebViewClient()
            }
            hideView(requireView().findViewById<RecyclerView>(R.id.recyclerViewFaq))
        } else {
            showWithAnimation(requireView().findViewById<RecyclerView>(R.id.recyclerViewFaq))
            hideView(requireView().findViewById<WebView>(R.id.helpWebView))
            presenter().fetchFaqs()
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonContactSupport)
            .setOnClickListener(ContactSupportClickListener(this))
        // Hidden in both modes.
        hideView(requireView().findViewById<AppCompatTextView>(R.id.textFaqLabel))

    }

    /**
     * Inner so it can read prefManager, the fragment's strings and context, and call
     * startActivity.
     */
    inner class FaqWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // With a null request, the safe call yields null and toString gives the text "null",
            // which matches no href.
            val urlNewString: String? = request?.url.toString()
            // Links listed in the config's FAQ redirections open as deep links, others externally
            var handled = false
            // Each entry is looked up by the "href" and "deeplink" keys with exact string
            // equality. Every matching entry that has a deeplink is dispatched, so duplicate
            // entries run several deep links.
            prefManager.appConfig?.FAQRedirections?.let { redirections ->
                redirections.forEach {
                    if (urlNewString == it?.get("href")) {
                        // An entry that matches but has no "deeplink" is skipped, so the link
                        // opens externally.
                        var deepLinkUri = it?.get("deeplink") ?: return@forEach
                        handled = true
                        // Only a leading scheme is stripped: with scheme S, a deeplink S followed
                        // by "x" becomes "x". A deeplink holding S later in the string passes the
                        // check but stays unchanged.
                        if (deepLinkUri.contains(getString(R.string.uri_scheme))) {
                            deepLinkUri = deepLinkUri.removePrefix(getString(R.string.uri_scheme))
                        }
                        // Casts the context, so this path requires the fragment to be hosted by a
                        // BaseMainActivity.
                        DeepLinkManager(
                            deepLinkUri,
                            (context as BaseMainActivity).prefManager,
                            context as BaseMainActivity
                        ).handleDeepLink()
                    }
                }
            }
            // When faqRedirections is null no entry matches, so the link opens externally.
            if (!handled) {
                // Hands the URL to the system with ACTION_VIEW, so another app opens it.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(urlNewString)
                    )
                )
            }
            // Always true, so the WebView never navigates by itself; every tap is either a deep
            // link or an external open.
            return true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter().attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // A granted first result replays the contact-support click, so its listener runs again
            // now that permission is held. An empty or denied result shows the permission message
            // instead.
            101 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    requireView().findViewById<AppCompatButton>(R.id.buttonContactSupport)
                        .performClick()
                } else showToastMessage(
                    context,
                    getString(R.string.contact_read_permission_message)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (context as? BaseMainActivity)?.titleView?.visibility = View.VISIBLE
        // Logs the screen as "Help" each time the fragment resumes, if a tracker exists.
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Help")
    }

}
