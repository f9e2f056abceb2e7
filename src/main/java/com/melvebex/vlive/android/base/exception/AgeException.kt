/*
 * Validation failure subtype that carries only a string resource id.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class AgeException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
