/*
 * Holds the Gson-mapped credit balance, currency, plan list, subscriber and total of a payment,
 * with value equality over all five fields.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class PaymentDetails(
	@SerializedName("creditbalance")
	var creditbalance: String? = null,

	@SerializedName("creditcurrency")
	var creditcurrency: String? = null,

	@SerializedName("plandetails")
	var plandetails: List<Plandetail>? = null,

	@SerializedName("subscriberid")
	var subscriberid: String? = null,

	@SerializedName("totalamount")
	var totalamount: Int? = null
) {

	/**
	 * Accepts any PaymentDetails, subclasses included because the class is open. plandetails is
	 * compared as a list, element by element, using each Plandetail's equals.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PaymentDetails) return false
		if (creditbalance != other.creditbalance) return false
		if (creditcurrency != other.creditcurrency) return false
		if (plandetails != other.plandetails) return false
		if (subscriberid != other.subscriberid) return false
		if (totalamount != other.totalamount) return false
		return true
	}

	/**
	 * Combines the fields with multiplier 31 and counts null as 0. totalamount adds its Int value
	 * directly, so if every field is null except totalamount = 5, the hash is 5.
	 */
	override fun hashCode(): Int {
		var result = creditbalance?.hashCode() ?: 0
		result = 31 * result + (creditcurrency?.hashCode() ?: 0)
		result = 31 * result + (plandetails?.hashCode() ?: 0)
		result = 31 * result + (subscriberid?.hashCode() ?: 0)
		result = 31 * result + (totalamount ?: 0)
		return result
	}

	override fun toString(): String =
		"PaymentDetails(creditbalance=$creditbalance, creditcurrency=$creditcurrency, plandetails=$plandetails, subscriberid=$subscriberid, totalamount=$totalamount)"
}
