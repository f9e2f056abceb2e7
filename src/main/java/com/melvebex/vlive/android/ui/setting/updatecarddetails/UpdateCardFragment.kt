/*
 * Hosts the card payment form used to replace a stored card and relays its results into the
 * activity-scoped UpdateCardViewModel. onViewCreated hides the activity toolbar, applies the
 * locale, configures the PaymentForm with this fragment's form and 3DS callbacks, and registers
 * three observers on view model LiveData with viewLifecycleOwner. Form submission shows a lazily
 * created loading dialog; each result callback dismisses it, then clears the form, posts the token
 * to messageLive, or reports "success" or "failure" through setCardNumber. Between onStop and the
 * next onStart the view model is null, and the callbacks then skip their view model calls.
 */
package com.melvebex.vlive.android.ui.setting.updatecarddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.volley.VolleyError
import com.checkout.android_sdk.PaymentForm
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.melvebex.vlive.android.R
import app.loading.LoadingDialog
import app.content.util.AppUtils
import app.ui.common.LocaleHelper
import app.ui.common.observeOnce
import app.ui.setting.updatecard.BackPressClickListener
import app.ui.setting.updatecard.CardDetailsObserver
import app.ui.setting.updatecard.PaymentKeyObserver
import app.ui.setting.updatecard.PaymentStatusObserver
import app.ui.setting.updatecard.UpdateCardViewModel
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope
import app.content.util.dismissIfShowing

class UpdateCardFragment : Fragment()  {


    var appLanguage: String? = null

    var viewModel: UpdateCardViewModel? = null

    val cachedViews = mutableMapOf<Int, View>()

    @Keep
    companion object {
        // appLanguage is set only on the instance built here; the plain constructor leaves it
        // null.
        fun newInstance(appLanguage:String): UpdateCardFragment {
            var updateCardFragment = UpdateCardFragment()
            updateCardFragment.appLanguage = appLanguage
            return updateCardFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_updatecard, container, false)
    }


    override fun onDestroyView() {
        cachedViews.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel = ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)
    }

    override fun onStop() {
        super.onStop()
        // Reacquired in onStart and onViewCreated; the callbacks below use viewModel?. and do nothing
        // while it is null.
        viewModel = null
    }

    var toolbar: Toolbar? = null
    /**
     * Holds the last token from onTokenGenerated; null until one arrives.
     */
    var cardToken: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)

        // The toolbar belongs to the host activity, so it is looked up there and hidden while this
        // form shows, with its navigation click routed to BackPressClickListener.
        toolbar = activity?.findViewById(R.id.my_toolbar)
        toolbar?.visibility = View.GONE
        toolbar?.setNavigationOnClickListener(
            BackPressClickListener(
                this
            )
        )
        LocaleHelper.applyLocale(requireContext())

        (findCachedViewById(R.id.mPaymentForm) as PaymentForm).setPayButtonText(context?.getString(R.string.update))
            .setFormListener(paymentFormCallback).set3DSListener(on3DSFinishedCallback)
            .includeBilling(false)
        viewModel?.cardDetailsLive?.observeOnce(viewLifecycleOwner, CardDetailsObserver(this))
        viewModel?.captchaTextLive?.observeOnce(viewLifecycleOwner, PaymentKeyObserver(this))
        viewModel?.paymentStatusLive?.observeOnce(viewLifecycleOwner, PaymentStatusObserver(this))
    }

    // Looks up a view of the current layout and caches it until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        cachedViews[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = found
        return found
    }


    /**
     * Main-thread coroutine scope, built on first access.
     */
    private val scope by lazy { createCoroutineScope(Dispatchers.Main) }

    /**
     * Built on first use, which needs the fragment attached, because requireContext throws
     * otherwise.
     */
    private val progressDialog by lazy { LoadingDialog(requireContext()) }

    fun hideProgressDialog() {
        // Each payment callback below calls this first, so the dialog opened on form submission is
        // closed whatever the outcome.
        progressDialog.dismissIfShowing()
    }



    /**
     * The 3DS outcome is reduced to the literal strings "success" or "failure" passed to
     * setCardNumber; neither the token nor the error message is forwarded.
     */
    val on3DSFinishedCallback: PaymentForm.On3DSFinished =
        object : PaymentForm.On3DSFinished {
            override fun onSuccess(token: String?) {
                hideProgressDialog()
                viewModel?.setCardNumber("success")
            }

            override fun onError(errorMessage: String?) {
                hideProgressDialog()
                viewModel?.setCardNumber("failure")

            }
        }


    val paymentFormCallback: PaymentForm.PaymentFormCallback =
        object : PaymentForm.PaymentFormCallback {
            // Network and tokenisation failures both clear the form and send nothing to the view
            // model.
            override fun onNetworkError(error: VolleyError) {
                hideProgressDialog()
                (findCachedViewById(R.id.mPaymentForm) as PaymentForm?)?.clearForm()
            }

            override fun onError(response: CardTokenisationFail) {
                hideProgressDialog()
                (findCachedViewById(R.id.mPaymentForm) as PaymentForm?)?.clearForm()

            }

            override fun onTokenGenerated(response: CardTokenisationResponse) {
                try {
                    hideProgressDialog()
                    (findCachedViewById(R.id.mPaymentForm) as PaymentForm?)?.clearForm()
                    cardToken = response.token
                    // If the response token is null, !! throws and the empty catch swallows it, so
                    // messageLive keeps its previous value while the form has already been
                    // cleared.
                    viewModel?.messageLive?.value = cardToken!!
                } catch (_: Exception) {

                }
            }

            override fun onFormSubmit() {
                // Submission opens the progress dialog through AppUtils; the result callbacks
                // close it.
                AppUtils.showPaymentProgress(progressDialog)
            }

            override fun onBackPressed() {
                // Leaving the form is reported the same way as a failed 3DS check.
                hideProgressDialog()
                viewModel?.setCardNumber("failure")
            }
        }
}
