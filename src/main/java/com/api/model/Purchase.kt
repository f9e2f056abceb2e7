/*
 * Models one purchase record whose fourteen nullable string fields Gson fills from the matching
 * JSON keys, and makes it Parcelable. Every field stays an unparsed string, including amount and
 * the created, expiry and updatedon values. writeToParcel writes the fields in constructor order,
 * and createFromParcel reads them back by position into the constructor, so the parcel layout is
 * simply that field order.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Purchase(
    @field:SerializedName("amount")
    val amount: String?,
    @field:SerializedName("availabilityid")
    val availabilityId: String?,
    @field:SerializedName("couponid")
    val couponid: String?,
    @field:SerializedName("created")
    val created: String?,
    @field:SerializedName("expiry")
    val expiry: String?,
    @field:SerializedName("initiatedby")
    val initiatedBy: String?,
    @field:SerializedName("invoiceid")
    val invoiceId: String?,
    @field:SerializedName("objectid")
    val objectId: String?,
    @field:SerializedName("paymentid")
    val paymentId: String?,
    @field:SerializedName("purchasestatus")
    val purchaseStatus: String?,
    @field:SerializedName("purchasetype")
    val purchaseType: String?,
    @field:SerializedName("subscriberid")
    val subscriberId: String?,
    @field:SerializedName("updatedby")
    val updatedBy: String?,
    @field:SerializedName("updatedon")
    val updatedOn: String?
): Parcelable {

    /**
     * A null field goes straight to writeString, which records it so that readString later returns
     * null. No presence flag is needed here, unlike for the Double price in PriceClassDetail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(availabilityId)
        parcel.writeString(couponid)
        parcel.writeString(created)
        parcel.writeString(expiry)
        parcel.writeString(initiatedBy)
        parcel.writeString(invoiceId)
        parcel.writeString(objectId)
        parcel.writeString(paymentId)
        parcel.writeString(purchaseStatus)
        parcel.writeString(purchaseType)
        parcel.writeString(subscriberId)
        parcel.writeString(updatedBy)
        parcel.writeString(updatedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Purchase> {
        override fun createFromParcel(parcel: Parcel): Purchase {
            // Arguments are positional: the nth readString lands in the nth constructor parameter.
            // Adding or moving a field needs the same change here and in writeToParcel, or values
            // shift; for example, invoiceId's value would land in objectId.
            return Purchase(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Purchase?> {
            return arrayOfNulls(size)
        }
    }
}
