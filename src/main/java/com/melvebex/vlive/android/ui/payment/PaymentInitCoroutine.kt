package com.melvebex.vlive.android.ui.payment

import d.i.b.f.f.d_2
import app.content.util.i_2

suspend fun paymentInitCoroutine(dialog: d_2, activity: PaymentActivity) {
    // Forwards the dialog and activity unchanged to i_2.h.
    i_2.h(dialog, activity)
}
