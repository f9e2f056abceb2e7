/*
 * Finds the first country whose code equals the presenter's email value and assigns it to
 * currentCountry.value. If nothing matches, or the list is empty, currentCountry is left
 * unchanged.
 */
package com.melvebex.vlive.android.ui.login.lookup

import com.api.model.Country

class SelectCurrentCountryCoroutine(
    private val countries: List<Country>,
    val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke(){
        countries
            .firstOrNull { it.code == fragment.presenter().email }
            ?.let { fragment.currentCountry.value = it }
    }
}
