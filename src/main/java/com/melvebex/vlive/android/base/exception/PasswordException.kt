/*
 * Validation error subclass that adds no state beyond the inherited resource id.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class PasswordException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
