/*
 * Function from Intent to Unit that ignores its argument and returns Unit.
 */
package com.melvebex.vlive.android.ui.login.lookup

import android.content.Intent

internal object NoOpIntentHandler : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit

}
