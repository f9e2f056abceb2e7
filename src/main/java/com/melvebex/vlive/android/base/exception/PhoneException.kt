/*
 * Validation error subtype built from a string resource id and nothing else.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class PhoneException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
