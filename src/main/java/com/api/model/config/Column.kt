/*
 * Holds two nullable integers, mobile and tab, parcelled by generated Parcelize code.
 */
package com.api.model.config

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Column(
    val mobile: Int?,
    val tab: Int?
) : Parcelable
