/*
 * Lists the three orientations an object can have: portrait, landscape or square.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
enum class Orientation {
    PORTRAIT, LANDSCAPE, SQUARE
}
