/*
 * Holds the payment details that travel as JSON, using the Gson key names, and that pass between
 * Android components in a Parcel. A Parcel is read back by position, not by field name. So
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, and a new
 * field must be added at the same position in both.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.api.model.payment.ReferenceData
import com.api.model.payment.TransactionPurpose

import com.google.gson.annotations.SerializedName

@Keep
data class RazorpayCredential(
		@SerializedName("amount") val amount: String?,
		@SerializedName("currency") val currency: String?,
		@SerializedName("email") var email: String?,
		@SerializedName("gwprovider") var gwProvider: String?,
		@SerializedName("mobileno") var mobileNo: String?,
		@SerializedName("orderid") var orderId: String?,
		@SerializedName("paymentid") val paymentId: Int?,
		@SerializedName("planid") val planId: String?,
		@SerializedName("providerid") val providerId: String?,
		@SerializedName("receipt") val receipt: String?,
		@SerializedName("subscriberid") val subscriberId: String?,
		@SerializedName("subscribername") val subscriberName: String?,
		@SerializedName("transactionpurpose") val transactionPurpose: TransactionPurpose?,
		@SerializedName("subscriptionid") val subscriptionId: String?,
		@SerializedName("availabilityid") val availabilityid: String?,
		@SerializedName("recurringmode") val recurringmode: String?,
		@SerializedName("razorpay_signature") var razorpay_signature: String? = null,
		@SerializedName("payment_id") var razorpayPaymentID: String? = null
) : ReferenceData() {
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RazorpayCredential> =
			object : Parcelable.Creator<RazorpayCredential> {
				
				// Reads in exactly the order writeToParcel wrote. For paymentId, a leading int of
				// 0 means null, and otherwise the next int is the value, so reading 1 then 42
				// gives 42. transactionPurpose also reads a flag, then the enum name, and valueOf
				// throws if the name matches no constant.
				override fun createFromParcel(parcel: Parcel) = with(parcel) {
					RazorpayCredential(
							readString(), readString(), readString(), readString(), readString(),
							readString(), if (readInt() == 0) null else readInt(), readString(),
							readString(), readString(), readString(), readString(),
							if (readInt() == 0) null else TransactionPurpose.valueOf(readString()!!),
							readString(),readString(),readString(),readString(),readString()
					)
				}
				
				override fun newArray(size: Int): Array<RazorpayCredential?> {
					return arrayOfNulls(size)
				}
			}
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(amount)
			writeString(currency)
			writeString(email)
			writeString(gwProvider)
			writeString(mobileNo)
			writeString(orderId)
			// A nullable Int has no direct Parcel form, so a presence flag of 1 or 0 goes before
			// the value; createFromParcel reads this flag first.
			paymentId?.let {
				writeInt(1)
				writeInt(it)
			} ?: writeInt(0)
			writeString(planId)
			writeString(providerId)
			writeString(receipt)
			writeString(subscriberId)
			writeString(subscriberName)
			// The enum is stored by its name after a presence flag, and the name must still match
			// a TransactionPurpose constant when it is read back.
			transactionPurpose?.let {
				writeInt(1)
				writeString(it.name)
			} ?: writeInt(0)
			writeString(subscriptionId)
			writeString(availabilityid)
			writeString(recurringmode)
			writeString(razorpay_signature)
			writeString(razorpayPaymentID)
		}
	}
}
