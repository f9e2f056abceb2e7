/*
 * Validation error subtype carrying the string resource id it was built with.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class OtpException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
