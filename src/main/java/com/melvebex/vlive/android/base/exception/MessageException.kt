/*
 * ValidationException subtype; catch sites can tell it apart by type alone.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class MessageException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
