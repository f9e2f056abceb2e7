/*
 * Holds five nullable URL strings that Gson reads under the same key names, and parcels them by
 * hand through writeToParcel and the CREATOR companion.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseUrls(
	@SerializedName(value = "vCHARGE")
	val vCHARGE: String?,

	@SerializedName(value = "vCMS")
	val vCMS: String?,

	@SerializedName(value = "vCRM")
	val vCRM: String?,

	@SerializedName(value = "vDRM")
	val vDRM: String?,

	@SerializedName(value = "vSMS")
	val vSMS: String?,
	) : Parcelable {

	/**
	 * Writes the five strings in declaration order; createFromParcel reads them back positionally,
	 * so both orders must stay identical or values land in the wrong fields.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(vCHARGE)
		parcel.writeString(vCMS)
		parcel.writeString(vCRM)
		parcel.writeString(vDRM)
		parcel.writeString(vSMS)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BaseUrls> {
		/**
		 * Null strings written above read back as null here.
		 */
		override fun createFromParcel(parcel: Parcel): BaseUrls {
			return BaseUrls(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<BaseUrls?> {
			return arrayOfNulls(size)
		}
	}
}
