/*
 * ValidationException subtype that holds a message resource id and no other data.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class TitleException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
