/*
 * Holds the PDF MIME type array and a shared, mutable long-press flag.
 */
package com.api

import androidx.annotation.Keep

@Keep
object Constants {

    val ARRAY_MIMETYPES_PDF = arrayOf("application/pdf")

    var IS_LONG_PRESS = false
}
