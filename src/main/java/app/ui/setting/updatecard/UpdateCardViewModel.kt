/*
 * Holds the observable events for the card update screens: messages, captcha, card details,
 * loading, success and error flags, reference id and payment status. Only the card number and
 * reference id get setter methods here.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.ViewModel
import app.ui.common.SingleLiveEvent
import com.api.model.Captcha
import com.api.model.payment.CardDetails
import com.api.model.payment.PaymentStatus

class UpdateCardViewModel : ViewModel() {

    val messageLive = SingleLiveEvent<String>()

    val cardNumberLive = SingleLiveEvent<String>()

    val captchaLive = SingleLiveEvent<Captcha>()

    val cardDetailsLive = SingleLiveEvent<CardDetails>()

    val captchaTextLive = SingleLiveEvent<String>()

    val isLoadingLive = SingleLiveEvent<Boolean>()

    val isSuccessLive = SingleLiveEvent<Boolean>()

    val isErrorLive = SingleLiveEvent<Boolean>()

    val errorMessageLive = SingleLiveEvent<String>()

    val referenceIdLive = SingleLiveEvent<String>()

    val paymentStatusLive = SingleLiveEvent<PaymentStatus>()

    fun setCardNumber(input: String) {
        // Input is stored as given, with no checks on format or emptiness.
        cardNumberLive.value = input
    }

    fun setReferenceId(input: String) {
        referenceIdLive.value = input
    }
}
