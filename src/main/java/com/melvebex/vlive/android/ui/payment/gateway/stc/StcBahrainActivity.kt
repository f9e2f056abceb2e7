/*
 * Hosts a payment provider's checkout page in a WebView and reports the outcome to the activity
 * that launched it. The companion's start picks one credential in a fixed order, stores it under a
 * provider-specific extra key and starts this activity for a result with request code 120.
 * onCreate reads all six keys back, cancels at once when none is present, and loadOnWebView opens
 * the URL of the first credential present, in the same order. RedirectWebViewClient inspects every
 * finished page for known return hosts, copies query values into the result intent and finishes.
 * Back presses walk the WebView history first, then ask for confirmation before leaving.
 */
package com.melvebex.vlive.android.ui.payment.gateway.stc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.content.util.isNotNull
import app.databinding.WebViewBinding

import com.api.model.payment.credentials.DuUaeCredentials
import com.api.model.payment.credentials.PayPalSubCredential
import com.api.model.payment.credentials.StcBahrainCredential
import com.api.model.payment.credentials.StripeCredentials
import com.api.model.payment.credentials.ZainJordanCredentials
import com.api.model.payment.credentials.ZainKuwaitCredentials
import com.streamnxt.plus.R

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StcBahrainActivity : AppCompatActivity() {
    /**
     * Built by hand in onCreate rather than by inflating the binding class, so it must not be
     * touched before onCreate runs.
     */
    private lateinit var binding: WebViewBinding
    /**
     * Each credential field holds whatever the intent carried under its key. start puts in only
     * one, but if several were present, the order of the checks below decides which one is used.
     */
    private var stcBahrainCredential: StcBahrainCredential? = null
    private var payPalSubCredential: PayPalSubCredential? = null

    private var zainKuwaitCredentials: ZainKuwaitCredentials? = null

    private var zainJordanCredentials: ZainJordanCredentials? = null
    private var duUaeCredentials: DuUaeCredentials? = null
    private var stripeCredentials: StripeCredentials? = null

    /**
     * Returns to the previous web page while history exists, so only the first checkout page asks
     * whether to cancel.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // A new dialog is built on each press, from the generic delete layout with its label
            // replaced.
            val bottomSheetDialog = BottomSheetDialog(this, R.style.AppTheme_DialogTheme)
            val view = View.inflate(this, R.layout.dialog_delete, null)
            val textView = view.findViewById<AppCompatTextView>(R.id.labelProfileDeleteLabel)
            textView.text = getString(R.string.cancel_payment)
            val buttonOne = view.findViewById<AppCompatButton>(R.id.buttonConfirmDelete)
            val buttonTwo = view.findViewById<AppCompatButton>(R.id.buttonDeleteCancel)
            val buttonClose = view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            // Confirming finishes without calling setResult, so the caller receives
            // RESULT_CANCELED unless a redirect already set a result.
            buttonOne.setOnClickListener {
                bottomSheetDialog.dismiss()
                finish()
            }
            buttonTwo.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            buttonClose.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setContentView(view)
            // Not cancelable, so only the three buttons can close the sheet; a tap outside or back
            // does nothing.
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.show()
            // Runs after the current main-thread work and dismisses the dialog if the activity is
            // finishing by then, so the dialog is not left attached to a finishing window.
            CoroutineScope(Dispatchers.Main).launch {
                if (isFinishing) {
                    bottomSheetDialog.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent. The cast below throws ClassCastException if the layout root
        // is not a ConstraintLayout.
        val rootView = layoutInflater.inflate(R.layout.activity_stc_bahrain, null, false)
        // Fails fast with the resource name when the layout lacks the webView id.
        val webView = rootView.findViewById<WebView>(R.id.webView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.webView))
            )
        binding = WebViewBinding(rootView as ConstraintLayout, webView)
        setContentView(binding.root)

        // These keys must match both the ones start writes and the ones the result intents use, or
        // the caller cannot tell which provider finished.
        stcBahrainCredential =
            intent.getParcelableExtra("stcbahrain_payment_credentials")

        payPalSubCredential =
            intent.getParcelableExtra("paypalsub_payment_credentials")

        zainKuwaitCredentials =
            intent.getParcelableExtra("zainkuwait_payment_credentials")

        zainJordanCredentials =
            intent.getParcelableExtra("zain_jod_payment_credentials")

        duUaeCredentials =
            intent.getParcelableExtra("du_uae_payment_credentials")

        stripeCredentials =
            intent.getParcelableExtra("stripe_payment_credentials")

        // With no credential there is no URL to load, so the activity returns RESULT_CANCELED and
        // stops before the WebView is set up.
        if (stcBahrainCredential == null && payPalSubCredential == null &&
            zainKuwaitCredentials == null && duUaeCredentials == null &&
            zainJordanCredentials == null && stripeCredentials == null
        ) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        loadOnWebView()
    }

    /**
     * JavaScript is enabled and the client is installed before loadUrl, so even the first page's
     * onPageFinished is observed. Only the first present credential is used. If its URL is null
     * nothing loads and the page stays blank; the when does not fall through to the next
     * credential.
     */
    private fun loadOnWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = RedirectWebViewClient()
            when {
                stcBahrainCredential.isNotNull() -> {
                    stcBahrainCredential?.paymentUrl?.let { loadUrl(it) }
                }

                payPalSubCredential.isNotNull() -> {
                    payPalSubCredential?.approveUrl?.let { loadUrl(it) }
                }

                zainKuwaitCredentials.isNotNull() -> {
                    zainKuwaitCredentials?.checkoutUrl?.let { loadUrl(it) }
                }

                zainJordanCredentials.isNotNull() -> {
                    zainJordanCredentials?.checkoutUrl?.let { loadUrl(it) }
                }

                duUaeCredentials.isNotNull() -> {
                    duUaeCredentials?.paymenturl?.let { loadUrl(it) }
                }

                stripeCredentials.isNotNull() -> {
                    stripeCredentials?.checkoutUrl?.let { loadUrl(it) }
                }
            }
        }
    }

    /**
     * Inner so it can read the credential fields and call setResult and finish on the activity.
     */
    private inner class RedirectWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Falls back to a fixed host when there are no Stripe credentials or they carry no
            // redirectUrl, so the check below always has a non-null pattern.
            val redirectUrl: String = stripeCredentials?.redirectUrl ?: "checkout-prod.example"
            // Stripe checkout returns to the redirect host with the session id in the query
            if (url?.contains(redirectUrl) == true ||
                url?.contains("checkout-prod-env.example") == true
            ) {
                // Example: a finished URL ending in "?session_id=abc" gives sessionStripe "abc".
                // With no such parameter the value is null.
                val uri = Uri.parse(url)
                val sessionStripe: String? = uri.getQueryParameter("session_id")

                // Writes the session into the same credential object that is returned below, so
                // the caller reads the session from the returned extra.
                stripeCredentials?.session_id = sessionStripe

                // For a non-Stripe flow nothing is set here, and finish leaves the caller with
                // RESULT_CANCELED.
                if (stripeCredentials.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "stripe_payment_credentials",
                            stripeCredentials
                        )
                    )
                }
                // There is no return after finish, so the billing check below still runs for the
                // same URL, and its setResult would replace this one if both match.
                finish()
            }
            // Both code and error are forwarded as they appear in the query, null when absent. The
            // result is RESULT_OK even when error is set, so the caller has to inspect error
            // itself.
            if (url?.contains("billing.example") == true) {
                val uri = Uri.parse(url)
                val code: String? = uri.getQueryParameter("code")
                val error = uri.getQueryParameter("error")
                // Uses the same priority order as loadOnWebView, so the result comes back under
                // the same key the activity was launched with.
                if (stcBahrainCredential.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "stcbahrain_payment_credentials",
                            stcBahrainCredential
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                } else if (payPalSubCredential.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "paypalsub_payment_credentials",
                            payPalSubCredential
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                } else if (zainKuwaitCredentials.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "zainkuwait_payment_credentials",
                            zainKuwaitCredentials
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                } else if (zainJordanCredentials.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "zain_jod_payment_credentials",
                            zainJordanCredentials
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                } else if (duUaeCredentials.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "du_uae_payment_credentials",
                            duUaeCredentials
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                } else if (stripeCredentials.isNotNull()) {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "stripe_payment_credentials",
                            stripeCredentials
                        )
                            .putExtra("code", code)
                            .putExtra("error", error)
                    )
                }
                // Finishes even when no credential matched, which leaves the result unset.
                finish()
            }
        }
    }

    /**
     * Named companion, so callers can write StcBahrainActivity.Launcher.start or
     * StcBahrainActivity.start.
     */
    companion object Launcher {
        // Opens the checkout page for the first credential that is given
        fun start(
            activity: AppCompatActivity,
            stcBahrainCredential: StcBahrainCredential? = null,
            payPalSubCredential: PayPalSubCredential? = null,
            zainKuwaitCredentials: ZainKuwaitCredentials? = null,
            zainJordanCredentials: ZainJordanCredentials? = null,
            duUaeCredentials: DuUaeCredentials? = null,
            stripeCredentials: StripeCredentials? = null
        ) {
            // Only the first branch that matches starts the activity. If every argument is null,
            // nothing is launched and the caller never gets onActivityResult. Every branch uses
            // request code 120, so the caller tells providers apart by the extra key in the
            // returned intent.
            when {
                stcBahrainCredential.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "stcbahrain_payment_credentials",
                            stcBahrainCredential
                        ),
                        120
                    )

                payPalSubCredential.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "paypalsub_payment_credentials",
                            payPalSubCredential
                        ),
                        120
                    )

                zainKuwaitCredentials.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "zainkuwait_payment_credentials",
                            zainKuwaitCredentials
                        ),
                        120
                    )

                zainJordanCredentials.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "zain_jod_payment_credentials",
                            zainJordanCredentials
                        ),
                        120
                    )

                duUaeCredentials.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "du_uae_payment_credentials",
                            duUaeCredentials
                        ),
                        120
                    )

                stripeCredentials.isNotNull() ->
                    activity.startActivityForResult(
                        Intent(
                            activity, StcBahrainActivity::class.java
                        ).putExtra(
                            "stripe_payment_credentials",
                            stripeCredentials
                        ),
                        120
                    )
            }
        }
    }
}
