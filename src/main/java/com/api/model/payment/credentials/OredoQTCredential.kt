/*
 * Holds one payment credential record as a Kotlin data class that Android can pass between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in that same order. The nested responseData is written and read in place, between
 * requestId and subscriberid. Equality, hashing and the text form all cover the same nineteen
 * fields, so two instances read from identical parcels compare equal. Because gwprovider and
 * otpverify are var, changing either one after construction also changes hashCode.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData

/**
 * Most fields are nullable strings. inError and paymentid are primitives and responseData is
 * non-null, and each of these three is parcelled differently from the strings.
 */
data class OredoQTCredential(
    val amount: String?,
    val availabilityid: String?,
    val code: String?,
    val currency: String?,
    val email: String?,
    var gwprovider: String?,
    val inError: Boolean,
    val message: String?,
    val mobileno: String?,
    val paymentid: Int,
    val planid: String?,
    val providerid: String?,
    val receipt: String?,
    val requestId: String?,
    val responseData: ResponseData,
    val subscriberid: String?,
    val subscribername: String?,
    val transactionpurpose: String?,
    var otpverify: String?
)  : ReferenceData() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OredoQTCredential> =
            object : Parcelable.Creator<OredoQTCredential> {
                override fun createFromParcel(parcel: Parcel): OredoQTCredential {
                    // A Parcel stores values without names, so these reads must match
                    // writeToParcel step for step. If two reads are swapped, the wrong values go
                    // into the wrong fields with no error. For example, reading currency before
                    // code would put the code text into currency.
                    return OredoQTCredential(amount = parcel.readString(),
                        availabilityid = parcel.readString(),
                        code = parcel.readString(),
                        currency = parcel.readString(),
                        email = parcel.readString(),
                        gwprovider = parcel.readString(),
                        inError = parcel.readInt()!=0,
                        message = parcel.readString(),
                        mobileno = parcel.readString(),
                        paymentid = parcel.readInt(),
                        planid = parcel.readString(),
                        providerid = parcel.readString(),
                        receipt = parcel.readString(),
                        requestId = parcel.readString(),
                        responseData =  ResponseData.CREATOR.createFromParcel(parcel),
                        subscriberid = parcel.readString(),
                        subscribername = parcel.readString(),
                        transactionpurpose = parcel.readString(),
                        otpverify = parcel.readString()
                    )
                }

                // Returns an array of the requested size in which every slot is null. The caller
                // fills the slots in later.
                override fun newArray(size: Int): Array<OredoQTCredential?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * The write order here is the contract that createFromParcel depends on. Adding or moving a
     * field means changing both places the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(availabilityid)
        parcel.writeString(code)
        parcel.writeString(currency)
        parcel.writeString(email)
        parcel.writeString(gwprovider)
        // Parcel has no boolean write here, so true is written as 1 and false as 0. The reader
        // treats any nonzero int as true.
        parcel.writeInt(if (inError) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(mobileno)
        parcel.writeInt(paymentid)
        parcel.writeString(planid)
        parcel.writeString(providerid)
        parcel.writeString(receipt)
        parcel.writeString(requestId)
        // responseData is written inline with no class name or null marker in front of it. That is
        // why the reader calls ResponseData.CREATOR directly, and it also means this field can
        // never be null. The flags value is passed through unchanged.
        responseData.writeToParcel(parcel, flags)
        parcel.writeString(subscriberid)
        parcel.writeString(subscribername)
        parcel.writeString(transactionpurpose)
        parcel.writeString(otpverify)
    }

    /**
     * Compares every field in declaration order and returns false at the first mismatch.
     * responseData is compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OredoQTCredential) return false

        if (amount != other.amount) return false
        if (availabilityid != other.availabilityid) return false
        if (code != other.code) return false
        if (currency != other.currency) return false
        if (email != other.email) return false
        if (gwprovider != other.gwprovider) return false
        if (inError != other.inError) return false
        if (message != other.message) return false
        if (mobileno != other.mobileno) return false
        if (paymentid != other.paymentid) return false
        if (planid != other.planid) return false
        if (providerid != other.providerid) return false
        if (receipt != other.receipt) return false
        if (requestId != other.requestId) return false
        if (responseData != other.responseData) return false
        if (subscriberid != other.subscriberid) return false
        if (subscribername != other.subscribername) return false
        if (transactionpurpose != other.transactionpurpose) return false
        if (otpverify != other.otpverify) return false
        return true
    }

    /**
     * Folds each field into the result by multiplying by 31 and adding the field's hash. A null
     * string adds 0, inError adds 1 or 0, and paymentid is added as is. For example, if every
     * field before paymentid is null or false and paymentid is 5, the result is 5 at that step.
     * Int overflow in later steps wraps around silently.
     */
    override fun hashCode(): Int {
        var result = amount?.hashCode() ?: 0
        result = 31 * result + (availabilityid?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (gwprovider?.hashCode() ?: 0)
        result = 31 * result + (if (inError) 1 else 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (mobileno?.hashCode() ?: 0)
        result = 31 * result + paymentid
        result = 31 * result + (planid?.hashCode() ?: 0)
        result = 31 * result + (providerid?.hashCode() ?: 0)
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + responseData.hashCode()
        result = 31 * result + (subscriberid?.hashCode() ?: 0)
        result = 31 * result + (subscribername?.hashCode() ?: 0)
        result = 31 * result + (transactionpurpose?.hashCode() ?: 0)
        result = 31 * result + (otpverify?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field verbatim, including email, mobileno and otpverify. Null fields appear as
     * the text null.
     */
    override fun toString(): String {
        return "OredoQTCredential(amount=$amount, availabilityid=$availabilityid, code=$code, currency=$currency, email=$email, gwprovider=$gwprovider, inError=$inError, message=$message, mobileno=$mobileno, paymentid=$paymentid, planid=$planid, providerid=$providerid, receipt=$receipt, requestId=$requestId, responseData=$responseData, subscriberid=$subscriberid, subscribername=$subscribername, transactionpurpose=$transactionpurpose, otpverify=$otpverify)"
    }


}
