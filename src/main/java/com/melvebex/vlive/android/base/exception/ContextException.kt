/*
 * Open runtime exception base that takes a string resource id argument.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

open class ContextException(@param:StringRes messageResId: Int) : RuntimeException()
