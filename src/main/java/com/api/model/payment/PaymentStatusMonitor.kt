/*
 * Carries one payment's order, plan, gateway, amount, currency and state as nullable strings, in
 * three forms: the Firebase Realtime Database object mapping, an Android Parcel, and a key-value
 * map. The PropertyName keys, the toMap keys and the parcel order each list the same nine fields,
 * so adding or renaming a field means changing all three in step.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

/**
 * IgnoreExtraProperties lets the Firebase mapper skip stored keys that have no matching field, and
 * the null defaults give Kotlin a no-argument constructor to use when reading.
 */
@IgnoreExtraProperties
@Keep
data class PaymentStatusMonitor(@field:PropertyName("orderid") var orderId: String? = null,
                                @field:PropertyName("planid") var planId: String? = null,
                                @field:PropertyName("gatewayid") var gatewayId: String? = null,
                                @field:PropertyName("availabilityid") var availabilityId: String? = null,
                                @field:PropertyName("transaction_purpose") var transaction_purpose: String? = null,
                                @field:PropertyName("transaction_mode") var transaction_mode: String? = null,
                                @field:PropertyName("amount") var amount: String? = null,
                                @field:PropertyName("currency")
                                var currency: String? = null,
                                @field:PropertyName("state")
                                var state: String? = null
                                ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentStatusMonitor> = object : Parcelable.Creator<PaymentStatusMonitor> {
            override fun createFromParcel(parcel: Parcel): PaymentStatusMonitor {
                // Values are read in the exact order writeToParcel writes them and passed by
                // position, so reordering either side silently moves values into the wrong fields.
                return PaymentStatusMonitor(parcel.readString(), parcel.readString(), parcel.readString()
                        , parcel.readString(), parcel.readString()
                        , parcel.readString(), parcel.readString()
                        , parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PaymentStatusMonitor?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Only non-null fields become entries, under the same keys as the PropertyName annotations;
     * for example, with just orderId and state set, the map holds two entries.
     */
    @Exclude
    fun toMap(): Map<String, Any?> {
        val result: MutableMap<String, Any?> = HashMap()
        if (orderId != null)
            result["orderid"] = orderId
        if (planId != null)
            result["planid"] = planId
        if (gatewayId != null)
            result["gatewayid"] = gatewayId
        if (availabilityId != null)
            result["availabilityid"] = availabilityId
        if (transaction_purpose != null)
            result["transaction_purpose"] = transaction_purpose
        if (transaction_mode != null)
            result["transaction_mode"] = transaction_mode
        if (amount != null)
            result["amount"] = amount
        if (currency != null)
            result["currency"] = currency
        if (state != null)
            result["state"] = state

        return result
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so unset fields come back as null from createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderId)
        out.writeString(planId)
        out.writeString(gatewayId)
        out.writeString(availabilityId)
        out.writeString(transaction_purpose)
        out.writeString(transaction_mode)
        out.writeString(amount)
        out.writeString(currency)
        out.writeString(state)
    }
}
