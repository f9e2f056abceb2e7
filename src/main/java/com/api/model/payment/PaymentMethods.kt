/*
 * Carries a country code and a nullable list of nullable methods, read from JSON by Gson names and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must write and read the same fields in the same order. Each element's own layout is left to
 * Method.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentMethods(
        @SerializedName("countryCode") val countryCode: String?,
        @SerializedName("methods") val methods: List<Method?>?
) : Parcelable {

    // List layout: presence flag, then size, then a null flag before each element
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        if (methods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(methods.size)
            for (method in methods) {
                if (method == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    method.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PaymentMethods> {
        override fun createFromParcel(parcel: Parcel): PaymentMethods {
            val countryCode = parcel.readString()
            var methods: ArrayList<Method?>? = null
            // A zero flag leaves methods null, so a null list stays distinct from an empty one.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                methods = ArrayList(size)
                for (i in 0 until size) {
                    // Each element's null flag is read first to decide whether Method.CREATOR
                    // consumes the next bytes.
                    methods.add(if (parcel.readInt() == 0) null else Method.CREATOR.createFromParcel(parcel))
                }
            }
            return PaymentMethods(countryCode, methods)
        }

        override fun newArray(size: Int): Array<PaymentMethods?> {
            return arrayOfNulls(size)
        }
    }
}
