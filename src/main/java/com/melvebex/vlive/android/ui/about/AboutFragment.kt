/*
 * Fills the About screen from presenter data: version label, about text, website, social icons,
 * terms and privacy text, and a theme-dependent logo. One listener serves every clickable view and
 * dispatches on view id to open links, the store page or the share flow. An argument flag
 * "shareAPP" starts the share flow as soon as init runs. The presenter receives this fragment as
 * its view in onActivityCreated, and screen views are logged as "About" on each resume.
 */
package com.melvebex.vlive.android.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import app.about.info.AboutDataSource
import app.about.info.AboutView
import app.about.share.ShareCallback
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils.getAppVersionName
import app.content.util.showWithAnimation
import app.ui.common.buildTermsText
import app.ui.common.openCustomTab
import app.ui.decor.DebouncedClickListener
import com.api.db.PrefManager
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.streamnxt.plus.R
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : VLiveFragment<AboutDataSource>(),
    AboutView {

    // Injected, and read in init to pick the logo, so it must be set before init runs.
    @Inject
    lateinit var prefManager: PrefManager

    // Reads synthetic view references, so it needs the layout inflated in onCreateView.
    override fun init() {
        textVersion.text =
            getString(R.string.version_code, context.getAppVersionName())
        // Rejoins the first two "!"-separated pieces with a line break after the mark, so
        // "Welcome! Enjoy" becomes "Welcome!\n Enjoy". Text without "!" makes index 1 throw, and
        // the catch then shows the text unchanged.
        try {
            val aboutText = presenter().getAboutText().split("!")[0] + "!\n" + presenter().getAboutText()
                .split("!")[1]
            textAbout.text = aboutText
        } catch (e: Exception) {
            textAbout.text = presenter().getAboutText()
        }
        textWebsite.text = presenter().getWebsite()
        textWebsite.setOnClickListener(clickListener)
        imageButtonFacebook.setOnClickListener(clickListener)
        imageButtonInstagram.setOnClickListener(clickListener)
        imageButtonTwitter.setOnClickListener(clickListener)
        imageButtonPinterest.setOnClickListener(clickListener)
        imageButtonYoutube.setOnClickListener(clickListener)
        buttonRateUs.setOnClickListener(clickListener)
        textPoweredBy.setOnClickListener(clickListener)
        buttonShareApp.setOnClickListener(clickListener)

        // An icon is revealed only when the social object exists and that link is non-null and
        // non-empty. Otherwise it keeps its layout state.
        val social = presenter().getSocial()
        if (social != null) if (social.facebook != null && social.facebook!!.isNotEmpty()) {
            imageButtonFacebook
                .showWithAnimation()
        }
        if (social != null) if (social.instagram != null && social.instagram!!.isNotEmpty()) {
            imageButtonInstagram
                .showWithAnimation()
        }
        if (social != null) if (social.twitter != null && social.twitter!!.isNotEmpty()) {
            imageButtonTwitter
                .showWithAnimation()
        }
        if (social != null) if (social.pinterest != null && social.pinterest!!.isNotEmpty()) {
            imageButtonPinterest
                .showWithAnimation()
        }
        if (social != null) if (social.youtube != null && social.youtube!!.isNotEmpty()) {
            imageButtonYoutube
                .showWithAnimation()
        }

        // performClick runs the listener attached above, so this must stay after the
        // setOnClickListener calls to start the share flow.
        val bundle = arguments
        if (bundle?.getBoolean("shareAPP") == true){
            buttonShareApp.performClick()
        }

        // LinkMovementMethod lets the clickable spans from buildTermsText respond to taps.
        textAgreeTermsAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        textAgreeTermsAndPrivacy.text = buildTermsText(
            presenter().getPrivacyPolicyUrl(), presenter().getTermsUrl(), isSignUp = false)

        // Only a theme value of exactly 2 selects ic_logo; any other value gets ic_logo_light.
        if (prefManager.theme == 2)
            imageVieLog.setImageResource(R.drawable.ic_logo)
        else imageVieLog.setImageResource(R.drawable.ic_logo_light)
    }

    // Ids not matched below fall through with no action.
    private val clickListener: View.OnClickListener = DebouncedClickListener { view: View? ->
        when (view?.id) {
            R.id.buttonRateUs -> {
                // Logs the rating tap, then opens the store listing for this app's own package.
                // This is skipped when the fragment has no context.
                TrackerWrapper.getInstance()?.tracker?.logPair("rating", null)
                context?.let {
                    it.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + it.packageName)
                        )
                    )
                }
            }
            R.id.textWebsite -> {
                openCustomTab(requireContext(), "https://" + textWebsite.text)
            }
            R.id.textPoweredBy -> {
                openCustomTab(requireContext(), getString(R.string.melvebex_website))
            }
            // Social links are re-read from the presenter at click time rather than cached from
            // init.
            R.id.imageButtonFacebook -> {
                openCustomTab(requireContext(), presenter().getSocial()?.facebook)
            }
            R.id.imageButtonTwitter -> {
                openCustomTab(requireContext(), presenter().getSocial()?.twitter)
            }
            R.id.imageButtonYoutube -> {
                openCustomTab(requireContext(), presenter().getSocial()?.youtube)
            }
            R.id.imageButtonPinterest -> {
                openCustomTab(requireContext(), presenter().getSocial()?.pinterest)
            }
            R.id.imageButtonInstagram -> {
                openCustomTab(requireContext(), presenter().getSocial()?.instagram)
            }
            R.id.buttonShareApp -> {
                // Runs only while the fragment is added, because requireActivity and resources
                // below need an attached fragment.
                this@AboutFragment.takeIf { it.isAdded }?.let {
                    BranchUniversalObject().apply {
                        it.getString(R.string.uri_scheme)
                        setTitle(it.getString(R.string.app_share_title))
                    }.also { branchUniversalObject ->
                        // Create a link properties object
                        val linkProperties = LinkProperties().apply {
                            setFeature(it.resources.getString(R.string.invite))
                            setCampaign(it.resources.getString(R.string.share_app))
                        }
                        // ShareCallback, built with this fragment, receives the result of short
                        // URL generation.
                        branchUniversalObject.generateShortUrl(it.requireActivity(), linkProperties, ShareCallback(it))
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter().attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Enables the options menu callback so onCreateOptionsMenu can clear the menu.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items already in the menu, so this screen shows no options entries.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "About")
    }
}
