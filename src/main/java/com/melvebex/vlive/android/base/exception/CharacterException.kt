/*
 * Validation error subtype; callers pass its message as a resource id.
 */
package com.melvebex.vlive.android.base.exception

import androidx.annotation.StringRes

class CharacterException(@param:StringRes messageRes: Int) :
    ValidationException(messageRes)
