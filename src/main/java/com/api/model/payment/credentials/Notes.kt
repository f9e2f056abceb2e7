/*
 * Holds subscriber, plan and transaction details for a payment. Gson fills it from JSON through
 * the @SerializedName keys, and toJsonObject rebuilds an org.json object with those same keys. It
 * also travels between Android components as a Parcelable, and writeToParcel and createFromParcel
 * must agree on field order, because parcel values carry no names.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

@Keep
data class Notes(
    @SerializedName("email")
    val email: String?,
    @SerializedName("mobileno")
    val mobileNo: String?,
    @SerializedName("planid")
    val planId: String?,
    @SerializedName("providerId")
    val providerId: String?,
    @SerializedName("subscriberid")
    val subscriberId: String?,
    @SerializedName("subscribername")
    val subscriberName: String?,
    @SerializedName("TransactionId")
    val transactionId: String?
):Parcelable
{

    // Keys match the @SerializedName values exactly, including the mixed case of providerId and
    // TransactionId. JSONObject.put with a null value removes the key, so any null field is left
    // out of the result rather than written as null.
    fun toJsonObject():JSONObject {
        return JSONObject().apply {
            put("providerId",providerId)
            put("subscriberid",subscriberId)
            put("subscribername",subscriberName)
            put("email",email)
            put("mobileno",mobileNo)
            put("planid",planId)
            put("TransactionId",transactionId)
        }
    }
    companion object CREATOR : Parcelable.Creator<Notes> {
        override fun createFromParcel(parcel: Parcel): Notes {
            // Reads are positional, so these seven readString calls must follow the write order,
            // which here is also the constructor's parameter order.
            return Notes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<Notes?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(mobileNo)
        parcel.writeString(planId)
        parcel.writeString(providerId)
        parcel.writeString(subscriberId)
        parcel.writeString(subscriberName)
        parcel.writeString(transactionId)
    }
}
