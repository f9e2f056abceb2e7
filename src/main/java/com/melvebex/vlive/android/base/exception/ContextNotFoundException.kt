/*
 * ContextException subtype that forwards its resource id to the parent constructor.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class ContextNotFoundException(@param:StringRes messageRes: Int) : ContextException(messageRes)
