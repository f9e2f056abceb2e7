/*
 * Runs the feedback screen, where a rating bar, a message field and a submit button are wired to
 * listener objects in init. Before wiring, init reads the stored referring link once, keeps the
 * text after its first '=' as the contact, and clears the link. That contact is handed to
 * FeedbackSubmitListener. The presenter is attached in onActivityCreated, and showLoading and
 * hideLoading toggle the shared loadDialog for it. showMessageDialog shows a one-button result
 * dialog, and its OK button passes the title, this fragment and the dialog to
 * ResetFeedbackListener.
 */
package com.melvebex.vlive.android.ui.feedback

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import app.analytics.tracking.TrackerWrapper
import app.ui.feedback.CancelDialogListener
import app.ui.feedback.FeedbackSubmitListener
import app.ui.feedback.RatingChangeListener
import app.ui.feedback.ResetFeedbackListener
import app.di.repo.TicketPresenter
import app.di.repo.TicketView
import app.main2.BaseMainActivity
import com.api.db.PrefManager
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.streamnxt.plus.R
import javax.inject.Inject
import app.content.util.dismissIfShowing
import app.content.util.hideView

class UserFeedbackFragment : VLiveFragment<TicketPresenter>(),TicketView{
    companion object {
        const val initialValue = 0

    }

    /**
     * Injected. init reads referringLink and then sets it to null, and onResume reads it again
     * afterwards.
     */
    @Inject
    lateinit var prefManager: PrefManager

    override fun showLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

     /**
      * Reuses the dialog_logout layout: the cancel button is hidden and the other button is
      * relabelled OK. A null or empty title falls back to the success string.
      */
     fun showMessageDialog(title: String?, message: String?) {
        val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
        val v = View.inflate(requireContext(), R.layout.dialog_logout, null)
        v.findViewById<AppCompatTextView>(R.id.labelTitle).text =
            if (!title.isNullOrEmpty()) title else getString(R.string.success)
        v.findViewById<AppCompatTextView>(R.id.textInformation).text = message
        v.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
        v.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(R.string.ok)
        v.findViewById<AppCompatButton>(R.id.buttonLogout)
            .setOnClickListener(ResetFeedbackListener(title, this, dialog))
        v.findViewById<AppCompatButton>(R.id.buttonCancel)
            .setOnClickListener(CancelDialogListener(dialog))
        if (AppUtils.isNotNull(dialog)) {
            // Not cancelable, so back presses and outside taps leave it open; the OK button's
            // ResetFeedbackListener is the way out.
            dialog.setCancelable(false)
            dialog.setContentView(v)
            dialog.show()
        }

    }
    override fun hideLoading() {

        loadDialog.dismissIfShowing()
    }

    override fun init() {
        val link = prefManager.referringLink
        // the part after '=' of the referring link, if any
        val contact = if (link != null) {
            // split keeps every piece, so "a=b" gives "b" and "a=b=c" gives "b". A link with no
            // '=' splits into one piece, get(1) throws, and the catch turns that into a null
            // contact.
            try {
                link.split("=").get(1)
            }catch (exception : java.lang.Exception){
                null
            }
        } else {
            null
        }
        // Cleared once read, so the contact is used by one init only; a later init finds null and
        // passes a null contact.
        prefManager.referringLink = null
        requireView().findViewById<RatingBar>(R.id.ratingFeedback)
            .onRatingBarChangeListener = RatingChangeListener(this)
        // Editing the message hides the error label, so an error shown after a failed submit
        // disappears as soon as the user types.
        requireView().findViewById<AppCompatEditText>(R.id.editFeedbackMessage).addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                hideView(requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage))
            }

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // The contact is captured here at init time; later changes to the stored link do not reach
        // this listener.
        requireView().findViewById<AppCompatButton>(R.id.buttonSubmitFeedback)
            .setOnClickListener(FeedbackSubmitListener(this,contact))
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
        // Needed for onCreateOptionsMenu to be called, where the menu is cleared so this screen
        // shows no option items.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (context as? BaseMainActivity)?.titleView?.visibility = View.VISIBLE
        val referrerId = prefManager.referringLink.toString()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Feedback")
    }


}
