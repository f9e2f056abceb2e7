/*
 * Object usable as a no-argument function that builds a new FacebookLoginContract on each call.
 */
package com.melvebex.vlive.android.ui.login.lookup

import org.melvebex.social.FacebookLoginContract

internal object FacebookLoginFactory:() -> FacebookLoginContract {
    override fun invoke(): FacebookLoginContract =FacebookLoginContract()

}
