/*
 * Gson-read list of string-to-string maps under the key TVCHANEL, parcelled by generated Parcelize
 * code.
 */
package com.api.model.config

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class LiveChanelGenre (
    @SerializedName(value = "TVCHANEL")
    val TVCHANEL: List<Map<String,String>>
): Parcelable
