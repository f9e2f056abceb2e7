package com.melvebex.vlive.android.ui.payment

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

suspend fun paymentInitCoroutine(dialog: BottomSheetDialog, activity: PaymentActivity) {
    // Forwards the dialog and activity unchanged to setDialogBlurredBackground.
    setDialogBlurredBackground(dialog, activity)
}
