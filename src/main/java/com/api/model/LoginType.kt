/*
 * Enumerates the login types, and @Keep stops shrinking from renaming or removing them.
 */
package com.api.model

import androidx.annotation.Keep

@Keep
enum class LoginType{
    EMAIL_PASSWORD, MOBILE_PASSWORD, MOBILE_OTP, GOOGLE, FACEBOOK, NONE,CAPTCHA
}
