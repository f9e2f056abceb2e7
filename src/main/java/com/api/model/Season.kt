/*
 * A parcelable season with a title, a number, a checked flag and an episode total.
 */
package com.api.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Season(
    var title: String?,
    var number: Int,
    var isChecked: Boolean,
    var totalEpisodeNumber: Int
) : Parcelable
