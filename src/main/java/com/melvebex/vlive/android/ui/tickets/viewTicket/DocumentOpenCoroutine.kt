package com.melvebex.vlive.android.ui.tickets.viewTicket

import androidx.appcompat.widget.AppCompatImageView

import com.melvebex.vlive.android.R

import app.sdk.network.ApiError
import app.content.util.isNotNull
import app.content.util.showToastMessage


/**
 * Always re-enables send so a failed send can be retried; skipped when instance has no view.
 */
suspend fun documentOpenCoroutine(
    apiError: ApiError,
    instance: ViewTicketFragment?
) {
    if (apiError.isNotNull() && apiError.reason.isNotNull()) {
        instance?.context.showToastMessage(apiError.reason)
    }

    instance?.view?.findViewById<AppCompatImageView>(R.id.buttonSend)?.isEnabled=true
}
