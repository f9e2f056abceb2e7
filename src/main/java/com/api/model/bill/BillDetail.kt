/*
 * Holds one bill's full detail, including its item list and download link, as Gson maps it from
 * JSON, and makes it Parcelable so it can travel in an Intent or Bundle. writeToParcel and the
 * Parcel constructor form a pair that must handle fields in the same order, and each ItemList is
 * written and rebuilt by ItemList's own parcel code.
 */
package com.api.model.bill

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BillDetail(
    @SerializedName("billfrom")val billFrom: String?,
    @SerializedName("billid")val billId: String?,
    @SerializedName("billstatus")val billStatus: String?,
    @SerializedName("billto")val billTo: String?,
    @SerializedName("currency")val currency: String?,
    @SerializedName("downloadurl")val downloadUrl: String?,
    @SerializedName("duedate")val dueDate: String?,
    @SerializedName("gracedate")val graceDate: String?,
    @SerializedName("invoiceamount")val invoiceAmount: String?,
    @SerializedName("invoiceid")val invoiceId: String?,
    @SerializedName("itemlist")val itemList: List<ItemList>?,
    @SerializedName("paidon")val paidOn: String?,
    @SerializedName("paymentid")val paymentId: String?,
    @SerializedName("subscriberId")val subscriberId: String?
): Parcelable{
    /**
     * Reads values in exactly the order writeToParcel writes them; moving one field on either side
     * shifts every field after it.
     */
    constructor(parcel: Parcel) : this(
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
        // a leading 0 marks a null list, otherwise the size and the items follow
        if (parcel.readInt() == 0) {
            null
        } else {
            // For example, a list of two items arrives as 1, then 2, then each item's data in
            // turn.
            val size = parcel.readInt()
            val list = ArrayList<ItemList>(size)
            for (i in 0 until size) {
                // Each item consumes its own bytes, so ItemList's write and read must also match.
                list.add(ItemList.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billFrom)
        parcel.writeString(billId)
        parcel.writeString(billStatus)
        parcel.writeString(billTo)
        parcel.writeString(currency)
        parcel.writeString(downloadUrl)
        parcel.writeString(dueDate)
        parcel.writeString(graceDate)
        parcel.writeString(invoiceAmount)
        parcel.writeString(invoiceId)
        // An empty list writes 1 then 0, so it comes back as an empty list, not null.
        if (itemList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemList.size)
            for (item in itemList) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(paidOn)
        parcel.writeString(paymentId)
        parcel.writeString(subscriberId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion as the static CREATOR field when rebuilding a BillDetail.
     */
    companion object CREATOR : Parcelable.Creator<BillDetail> {
        override fun createFromParcel(parcel: Parcel): BillDetail {
            return BillDetail(parcel)
        }

        /**
         * Gives a null-filled array for reading arrays of BillDetail.
         */
        override fun newArray(size: Int): Array<BillDetail?> {
            return arrayOfNulls(size)
        }
    }
}
