/*
 * Open base for validation errors that exposes messageResId rather than message text.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

open class ValidationException(@param:StringRes val messageResId: Int) : RuntimeException()
