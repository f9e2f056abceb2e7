/*
 * Validation error whose Int message id goes to ValidationException unchanged.
 */
package com.melvebex.vlive.android.base.exception

class ConfirmPasswordException(messageRes: Int) : ValidationException(messageRes)
