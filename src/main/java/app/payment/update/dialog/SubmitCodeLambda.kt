/*
 * Invokable helper that sends the dialog's passwordField text to the presenter as the mobile
 * number.
 */
package app.payment.update.dialog

import app.di.store.factory.UpdatePresenter
import com.melvebex.vlive.android.ui.payment.dialog.update.UpdateUserInformation

internal class SubmitCodeLambda(
    private val dialog: UpdateUserInformation
) {
    /**
     * Suspends until submitMobile returns.
     */
    suspend operator fun invoke() {
        val presenter = dialog.presenter()
        presenter.submitMobile(dialog.binding.passwordField.text.toString())
    }
}
