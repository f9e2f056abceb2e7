/*
 * Carries a user profile's fields and an auth key as one value object; every field is nullable, so
 * any can be absent.
 */
package org.melvebex.social

data class FacebookProfile(val id: String?,
                           val name: String?,
                           val link: String?,
                           val birthday: String?,
                           val email: String?,
                           val firstName: String?,
                           val lastName: String?,
                           val gender: String?,
                           val authKey: String?)
