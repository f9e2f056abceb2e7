/*
 * Maps one payment option from Gson-deserialized JSON and passes it between Android components
 * through Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, icon through gwmode. Each nullable Boolean or map is preceded by an int flag: 0 for null,
 * 1 for present. The map is written as sizes followed by its entries, and isChecked travels in the
 * parcel even though it has no JSON name.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Item(

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("identifier")
    val identifier: String?,

    @SerializedName("pg-provider")
    val pgProvider: String,

    @SerializedName("subtitle")
    val subtitle: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("isCouponApplicable")
    val isCouponApplicable: Boolean? = false,

	@SerializedName("renewalmessage")
	val renewalMessage: Map<String, Map<String, String>>?,

	// Selection state, not part of the serialized response
	var isChecked : Boolean = false,

    val gwmode: String?

) : Parcelable {

	companion object CREATOR : Parcelable.Creator<Item> {
		/**
		 * Reads in exactly the order writeToParcel writes, so one misplaced read shifts every
		 * field after it. For example, flag 1 then value 0 gives isCouponApplicable false, while a
		 * lone 0 gives null.
		 */
		override fun createFromParcel(parcel: Parcel) = Item(
			parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt() != 0,
			if (parcel.readInt() == 0) null else parcel.readInt().let { count -> LinkedHashMap<String, Map<String, String>>(count).apply { repeat(count) {put(parcel.readString(), parcel.readInt().let { innerCount -> LinkedHashMap<String, String>(innerCount).apply{repeat(innerCount){put(parcel.readString(), parcel.readString())}} })}} },
			if (parcel.readInt() == 0) false else true,
            parcel.readString()
		)

		override fun newArray(size: Int) = arrayOfNulls<Item>(size)
	}

	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(icon)
		parcel.writeString(identifier)
		parcel.writeString(pgProvider)
		parcel.writeString(subtitle)
		parcel.writeString(title)
		if(isCouponApplicable != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (isCouponApplicable) 1 else 0)
		}
		else parcel.writeInt(0)

		// For example, {"a": {"x": "y"}} is written as 1, 1, "a", 1, "x", "y". Reading rebuilds
		// both levels as LinkedHashMap, so entries keep the order in which they were written.
		if(renewalMessage != null) {
			parcel.writeInt(1)
			parcel.writeInt(renewalMessage.size)
			renewalMessage.forEach {
				parcel.writeString(it.key)
                parcel.writeInt(it.value.size)
                it.value.forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
			}
		}
		else parcel.writeInt(0)

		parcel.writeInt(if(isChecked) 1 else 0)
        parcel.writeString(gwmode)
	}
}
