/*
 * A skippable intro or credits segment, with an optional start and end.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Skip(
    var skiptype: SkipPlayer? = null,
    var start: Int? = null,
    var end: Int? = null
) : Parcelable {

    @Keep
    enum class SkipPlayer {
        INTRO, CREDITS
    }
}
