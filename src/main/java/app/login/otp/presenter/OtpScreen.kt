/*
 * View contract for the send-OTP screen, initialised when a presenter attaches.
 */
package app.login.otp.presenter

import ui.mvp.View2

interface OtpScreen : View2 {
    fun init()
}
