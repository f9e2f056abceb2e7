package com.api.model.payment

import androidx.annotation.Keep
import d.i.e.b0.b_2

/**
 * Every property is nullable. Only discount is numeric; amount and trialperioddays are held as
 * text.
 */
@Keep
data class Plandetail(@field:b_2("amount") val amount: String?,
                      @field:b_2("billid") val billid: String?,
                      @field:b_2("currency") val currency: String?,
                      @field:b_2("discount") val discount: Int?,
                      @field:b_2("planid") val planid: String?,
                      @field:b_2("planinterval") val planinterval: String?,
                      @field:b_2("planname") val planname: String?,
                      @field:b_2("plantype") val plantype: String?,
                      @field:b_2("trialperioddays") val trialperioddays: String?,
                      @field:b_2("type") val type: String?)
