package com.melvebex.vlive.android.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.about.WebViewCloseListener
import app.databinding.WebViewBinding
import com.streamnxt.plus.R
import com.melvebex.vlive.android.R as ViewR

/**
 * Shows the page at [EXTRA_URL] in an in-app WebView, titled with [EXTRA_TITLE]; used where no
 * Custom Tabs browser is installed and for the help and about pages.
 */
class WebViewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }

    private lateinit var binding: WebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_web_view, null, false)
        val webView = rootView.findViewById<WebView>(ViewR.id.webView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewR.id.webView))
            )
        binding = WebViewBinding(rootView as ConstraintLayout, webView)
        setContentView(binding.rootView)

        rootView.findViewById<AppCompatTextView>(ViewR.id.labelTitle)?.setText(intent.getStringExtra(EXTRA_TITLE))
        rootView.findViewById<AppCompatImageButton>(ViewR.id.imageButtonClose)
            ?.setOnClickListener(WebViewCloseListener(this))

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Links open inside this WebView instead of handing off to a browser.
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    /**
     * Back steps through the page history before closing the screen.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
