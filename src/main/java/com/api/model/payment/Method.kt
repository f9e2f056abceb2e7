/*
 * Maps one payment method group and its nested Item options from JSON, and passes it through
 * Parcel. The items list is encoded inline by calling Item's own writeToParcel and
 * createFromParcel for each element. Because of that, the field order in both Method and Item has
 * to stay in step.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Method(
    @SerializedName("icon")
    val icon: String?,

    @SerializedName("identifier")
    val identifier: String?,

    @SerializedName("isEnabled")
    val isEnabled: Boolean?,

    @SerializedName("items")
    val items: List<Item?>?,

    @SerializedName("title")
    val title: String?,

	// Selection state, not part of the serialized response
	var isChecked : Boolean = false
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<Method> {
		/**
		 * Before each list element it reads a flag, and when the flag is 1 it hands the same
		 * parcel to Item.createFromParcel.
		 */
		override fun createFromParcel(parcel: Parcel) = Method(
			parcel.readString(), parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt() != 0,
			if (parcel.readInt() == 0) null else parcel.readInt().let { count -> ArrayList<Item?>(count).apply { repeat(count) { add(if (parcel.readInt() == 0) null else Item.createFromParcel(parcel)) } } },
			parcel.readString(),
			if (parcel.readInt() == 0) false else true
		)

		override fun newArray(size: Int) = arrayOfNulls<Method>(size)
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(icon)
		writeString(identifier)
		if (isEnabled != null) {
			writeInt(1)
			writeInt(if (isEnabled) 1 else 0)
		} else writeInt(0)
		// For example, [null, item] writes 1, 2, 0, 1 and then the item's fields, since every
		// element gets its own null flag.
		if (items == null) writeInt(0) else { writeInt(1); writeInt(items.size); items.forEach { if (it == null) writeInt(0) else {writeInt(1);it.writeToParcel(this, flags)} } }
		writeString(title)
		writeInt(if(isChecked) 1 else 0)
	}
}
