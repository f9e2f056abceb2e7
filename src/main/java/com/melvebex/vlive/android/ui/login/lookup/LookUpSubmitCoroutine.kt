/*
 * Starts a user lookup through the presenter, passing the fragment's lookUpType and the trimmed
 * text of the email-or-mobile field.
 */
package com.melvebex.vlive.android.ui.login.lookup

class LookUpSubmitCoroutine(
    private val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke(){
        fragment.presenter().lookUpUser(
            fragment.lookUpType,
            fragment.binding.editTextEmailOrMobile.text?.trim().toString()
        )
    }
}
