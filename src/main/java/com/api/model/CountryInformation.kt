/*
 * Pairs an optional country code and country name, both null by default.
 */
package com.api.model

data class CountryInformation(
        var CountryCode: String? = null,
        var CountryName: String? = null
)
