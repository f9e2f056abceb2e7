package com.melvebex.vlive.android.ui.tickets.viewTicket

import androidx.appcompat.widget.AppCompatImageView

import com.melvebex.vlive.android.R

import app.sdk.network.ApiError

import app.content.util.i_2

/**
 * Always re-enables send so a failed send can be retried; instance must have a view.
 */
suspend fun documentOpenCoroutine(
    apiError: ApiError,
    instance: ViewTicketFragment?
) {
    if (i_2.y1(apiError) && i_2.y1(
            apiError.reason)) {
        i_2.p3(instance?.context,apiError.reason)
    }

    instance?.requireView()?.findViewById<AppCompatImageView>(R.id.buttonSend)!!.isEnabled=true
}
