/*
 * Singleton that stores the Google web client id, which must be set before any
 * GoogleSignInContract is constructed.
 */
package org.melvebex.social

class SocialSdk private constructor() {

    private var webClientId: String? = null

    companion object {
        val instance = SocialSdk()
    }

    internal val googleWebClientId: String? get() = webClientId

    fun setGoogleWebClientId(googleWebClientId: String): SocialSdk {
        webClientId = googleWebClientId
        return this
    }

}
