/*
 * Open RuntimeException whose text argument becomes the standard exception message.
 */
package com.melvebex.vlive.android.base.exception

open class OutOfMemoryError(messageResId: String) : RuntimeException(messageResId)
