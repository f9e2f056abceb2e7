/*
 * Shows a non-cancelable bottom sheet that asks for a new email address or phone number. The
 * lookUpType passed to newInstance picks the title, hint and existing-value labels: email wording
 * is used only for EMAIL, and phone wording for every other value, including null. As the user
 * types, a text watcher classifies the input as MOBILE, EMAIL or NONE, stores it in
 * currentLookUpType and changes the allowed length. The close button, verify button, country
 * drop-down and selectedCountry observer are helper objects given the fragment itself. listener,
 * currentLookUpType, selectedCountry and countries are internal, so code in the same module can
 * read and change them.
 */
package com.melvebex.vlive.android.ui.profile.chooseprofile

import app.content.util.showWithAnimation
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import app.content.util.AppUtils
import app.content.util.AppUtils.isValidEmail
import app.profile.dialog.CountryPickerOpener
import app.profile.dialog.CountryTextObserver
import app.profile.dialog.EmailDismissListener
import app.profile.dialog.LookupSubmitListener
import com.api.model.Country
import com.api.model.LookUpType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.content.util.hideView

/**
 * Dialog to ask user for authentication of email or number
 */
class VerifyEmailNumberDialog : BottomSheetDialogFragment() {

    internal var listener: ((String) -> Unit) ?= null
    private var lookUpType: LookUpType ?= null
    private var email: String ?= null
    private var mobile: String ?= null

    internal var currentLookUpType: LookUpType = LookUpType.NONE

    /**
     * Starts from a fixed default Country. CountryTextObserver receives each value set here while
     * the view is alive.
     */
    internal var selectedCountry: MutableLiveData<Country> = MutableLiveData(
        Country("", "","+91")
    )

    internal var countries: List<Country>?= emptyList()

    @Keep
    companion object {
        /**
         * Create new instance of dialog
         */
        fun newInstance(listener: (String) -> Unit, lookUpType: LookUpType ?, email: String?, mobile: String?, countries:List<Country> ?= null): VerifyEmailNumberDialog {

            return VerifyEmailNumberDialog().apply {
                this.listener = listener
                this.lookUpType = lookUpType
                this.email = email
                this.mobile = mobile
                this.countries = countries
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_verify_email_number, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs the blur setup in a coroutine on Dispatchers.IO. The let skips it when the fragment
        // has no dialog.
        CoroutineScope(Dispatchers.IO).launch {
            this@VerifyEmailNumberDialog.dialog?.let {
                AppUtils.setDialogBlurredBackground(
                    it,
                    requireActivity())
            }
        }

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // new one is added with each new view.
        selectedCountry.observe(viewLifecycleOwner, CountryTextObserver(this))
        // With this off, back presses and outside touches do not dismiss the sheet, which leaves
        // the close button as the way out.
        isCancelable = false
        view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            .setOnClickListener(
                EmailDismissListener(
                    this
                )
            )

        //Set up the labels and country picker for email or mobile lookup
        when(lookUpType){
            LookUpType.EMAIL -> {
                view.findViewById<AppCompatEditText>(R.id.edit_text_email_or_mobile).hint = getString(R.string.enter_your_email)
                view.findViewById<AppCompatTextView>(R.id.labelDescription).text = getString(R.string.your_existing_email)
                view.findViewById<AppCompatTextView>(R.id.textTitleLabel).text = getString(R.string.change_your_email_id)
                hideView(view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country))
                // When there is no existing email, both the description and the value view are
                // passed to hideViewWithAnimation instead of showing an empty line.
                if (!email.isNullOrEmpty()){
                    view.findViewById<AppCompatTextView>(R.id.existingEmailMobile).text = email
                }else{
                    AppUtils.hideViewWithAnimation(view.findViewById<AppCompatTextView>(R.id.labelDescription), false)
                    AppUtils.hideViewWithAnimation(view.findViewById<AppCompatTextView>(R.id.existingEmailMobile), false)
                }
            }
            else -> {
                // This branch is reached for MOBILE, NONE and null, so the country drop-down
                // starts visible in each of those cases. After the first edit, the text watcher
                // keeps it visible only for MOBILE.
                showWithAnimation(view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country))
                view.findViewById<AppCompatEditText>(R.id.edit_text_email_or_mobile).hint = getString(R.string.enter_your_phone_number)
                view.findViewById<AppCompatTextView>(R.id.labelDescription).text = getString(R.string.your_existing_phone)
                view.findViewById<AppCompatTextView>(R.id.textTitleLabel).text = getString(R.string.change_your_number)
                if (!mobile.isNullOrEmpty()){
                    view.findViewById<AppCompatTextView>(R.id.existingEmailMobile).text = mobile
                }else{
                    AppUtils.hideViewWithAnimation(view.findViewById<AppCompatTextView>(R.id.labelDescription), false)
                    AppUtils.hideViewWithAnimation(view.findViewById<AppCompatTextView>(R.id.existingEmailMobile), false)
                }
            }
        }

        view.findViewById<AppCompatButton>(R.id.buttonVerify)
            .setOnClickListener(LookupSubmitListener(this))

        view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country)
            .setOnClickListener(CountryPickerOpener(this))

        // Inside the TextWatcher object, this refers to the watcher, so the fragment is captured
        // here to store the result.
        val dialog = this
        view.findViewById<AppCompatEditText>(R.id.edit_text_email_or_mobile)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {

                    val currentType: LookUpType

                    // Checks run in order: empty gives NONE, all digits gives MOBILE with a
                    // 15-character limit, text accepted by isValidEmail gives EMAIL, and anything
                    // else gives NONE. Every case except MOBILE uses a 50-character limit. For
                    // example, 9876543210 is MOBILE, while +9876 is not, because the plus sign is
                    // not a digit; it is NONE unless isValidEmail accepts it.
                    if (s.isNullOrEmpty()) {
                        currentType = LookUpType.NONE
                        setMaxLength(s)
                        // The drop-down's visibility follows only the lookUpType given at
                        // creation, not the typed text, and every branch repeats the same choice.
                        if (lookUpType == LookUpType.MOBILE){
                            showWithAnimation(view.findViewById<AppCompatTextView>(
                                R.id.text_drop_down_choose_country))
                        }else {
                            hideView(
                                view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country)
                            )
                        }
                    }else if (!s.isNullOrEmpty() && TextUtils.isDigitsOnly(s)) {
                        // The limit applies to later edits. At 15 digits a sixteenth digit is
                        // refused, while a letter typed into a 10-digit number is accepted,
                        // reclassified as non-MOBILE, and the limit rises to 50.
                        setMaxLength(s, true)
                        currentType = LookUpType.MOBILE
                        if (lookUpType == LookUpType.MOBILE){
                            showWithAnimation(view.findViewById<AppCompatTextView>(
                                R.id.text_drop_down_choose_country))
                        }else {
                            hideView(
                                view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country)
                            )
                        }
                    }else if (!s.isNullOrEmpty() && s.toString().isValidEmail()){
                        currentType = LookUpType.EMAIL
                        setMaxLength(s)
                        if (lookUpType == LookUpType.MOBILE){
                            showWithAnimation(view.findViewById<AppCompatTextView>(
                                R.id.text_drop_down_choose_country))
                        }else {
                            hideView(
                                view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country)
                            )
                        }
                    }else{
                        currentType = LookUpType.NONE
                        setMaxLength(s)
                        if (lookUpType == LookUpType.MOBILE){
                            showWithAnimation(view.findViewById<AppCompatTextView>(
                                R.id.text_drop_down_choose_country))
                        }else {
                            hideView(
                                view.findViewById<AppCompatTextView>(R.id.text_drop_down_choose_country)
                            )
                        }
                    }

                    // Overwritten after every edit; before the first edit it stays NONE.
                    dialog.currentLookUpType = currentType
                }
            })
    }

    /**
     * Replaces any filters on the text with a single LengthFilter. Text already present is not
     * cut; only further input is limited.
     */
    private fun setMaxLength(editable:Editable?, isDigitOnly:Boolean = false){

         editable?.filters = arrayOf(
             InputFilter.LengthFilter(
            if (isDigitOnly) 15 else 50
            )
        )
    }
}
