/*
 * Enumerates the lookup types, and @Keep preserves their names through shrinking.
 */
package com.api.model

import androidx.annotation.Keep

@Keep
enum class LookUpType{
    EMAIL, MOBILE,NONE
}
