/*
 * Parcelable holder of cast names and crew entries with their roles. Both lists default to empty
 * rather than null.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CastCrew(
    var cast: List<Cast> = emptyList(),
    var crew: List<Crew> = emptyList()
) : Parcelable {

    @Keep
    @Parcelize
    data class Cast(
        var name: String? = null
    ) : Parcelable

    @Keep
    @Parcelize
    data class Crew(
        var name: String? = null,
        var role: List<String> = emptyList()
    ) : Parcelable
}
