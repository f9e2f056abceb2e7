/*
 * Holds a payment start response: a required reference id plus optional reference data.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentInit(

	@SerializedName("referenceid")
	val referenceId: String,

	@SerializedName("referencedata")
	val data: ReferenceData?
)
