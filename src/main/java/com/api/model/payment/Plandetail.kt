/*
 * Holds one plan's details as parsed by Gson, with each field filled from the JSON key named in
 * its SerializedName. All fields are nullable, so a missing key leaves null. Only discount is an
 * Int. Keep stops shrinking from renaming the fields that Gson matches.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Plandetail(@field:SerializedName("amount") val amount: String?,
                      @field:SerializedName("billid") val billid: String?,
                      @field:SerializedName("currency") val currency: String?,
                      @field:SerializedName("discount") val discount: Int?,
                      @field:SerializedName("planid") val planid: String?,
                      @field:SerializedName("planinterval") val planinterval: String?,
                      @field:SerializedName("planname") val planname: String?,
                      @field:SerializedName("plantype") val plantype: String?,
                      @field:SerializedName("trialperioddays") val trialperioddays: String?,
                      @field:SerializedName("type") val type: String?)
