/*
 * Carries the result of a subscription call, read from JSON and passed through Parcels, with its
 * three strings written and read in the same order.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseData(
		@SerializedName("externalTxId")
		val externalTxId: String,
		@SerializedName("subscriptionError")
		val subscriptionError: String,
		@SerializedName("subscriptionResult")
		val subscriptionResult: String
) : Parcelable {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(externalTxId)
		parcel.writeString(subscriptionError)
		parcel.writeString(subscriptionResult)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<ResponseData> {
		/**
		 * Each read uses !!, so if any field was written as null, reading throws
		 * NullPointerException instead of building an object.
		 */
		override fun createFromParcel(parcel: Parcel): ResponseData {
			return ResponseData(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!)
		}
		
		override fun newArray(size: Int): Array<ResponseData?> {
			return arrayOfNulls(size)
		}
	}
}
