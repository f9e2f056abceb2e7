/*
 * ValidationException subtype whose message is given as a string resource id.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class CategoryException(@param:StringRes messageRes: Int) : ValidationException(messageRes)
