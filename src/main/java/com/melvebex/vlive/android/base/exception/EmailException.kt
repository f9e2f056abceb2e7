/*
 * Validation error told apart from the others only by its class.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class EmailException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
