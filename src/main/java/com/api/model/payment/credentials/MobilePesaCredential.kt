/*
 * Holds one mobile payment record, covering both its request fields and its gateway reply fields,
 * which Gson fills from JSON and Android can pass between components through a Parcel. Each of the
 * twenty fields is nullable. The parcel writer and the CREATOR reader must walk the fields in the
 * same order. The single Int field travels as a presence flag followed by its value. equals,
 * hashCode and toString are written out by hand over all twenty fields in declaration order.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName

data class MobilePesaCredential(
    @field:SerializedName("subscriberid")
    val subscriberid: String?,
    @field:SerializedName("paymentid")
    val paymentid: Int?,
    @field:SerializedName("providerid")
    val providerid: String?,
    @field:SerializedName("amount")
    val amount: String?,
    @field:SerializedName("currency")
    val currency: String?,
    @field:SerializedName("gwprovider")
    val gwprovider: String?,
    @field:SerializedName("subscribername")
    val subscribername: String?,
    @field:SerializedName("email")
    val email: String?,
    @field:SerializedName("mobileno")
    val mobileno: String?,
    @field:SerializedName("receipt")
    val receipt: String?,
    @field:SerializedName("transactionpurpose")
    val transactionpurpose: String?,
    @field:SerializedName("availabilityid")
    val availabilityid: String?,
    @field:SerializedName("planid")
    val planid: String?,
    @field:SerializedName("MerchantRequestID")
    val merchantRequestID: String?,
    @field:SerializedName("CheckoutRequestID")
    val checkoutRequestID: String?,
    @field:SerializedName("ResponseCode")
    val responseCode: String?,
    @field:SerializedName("ResponseDescription")
    val responseDescription: String?,
    @field:SerializedName("CustomerMessage")
    val customerMessage: String?,
    @field:SerializedName("transactionid")
    val transactionid: String?,
    @field:SerializedName("originaltransactionid")
    val originaltransactionid: String?
) : ReferenceData() {

    // The write order here is the only contract with createFromParcel, because a Parcel holds no
    // field names. writeString accepts null, so only the Int needs extra handling.
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(subscriberid)
            // The Int is preceded by a flag: 0 for null and 1 for present. For example, paymentid
            // = 42 writes 1 and then 42. A null paymentid writes only 0.
            writeInt(if (paymentid == null) 0 else 1)

            // The value is written only when it is present. The reader reads a second Int only
            // after a non-zero flag, so both sides stay aligned for providerid.
            paymentid?.let { writeInt(paymentid) }

            // The remaining eighteen strings follow in constructor order. A new field must be
            // added at the same position here and in createFromParcel, or every later field will
            // be read shifted.
            writeString(providerid)
            writeString(amount)
            writeString(currency)
            writeString(gwprovider)
            writeString(subscribername)
            writeString(email)
            writeString(mobileno)
            writeString(receipt)
            writeString(transactionpurpose)
            writeString(availabilityid)
            writeString(planid)
            writeString(merchantRequestID)
            writeString(checkoutRequestID)
            writeString(responseCode)
            writeString(responseDescription)
            writeString(customerMessage)
            writeString(transactionid)
            writeString(originaltransactionid)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobilePesaCredential> =
            object : Parcelable.Creator<MobilePesaCredential> {
                // Kotlin evaluates named arguments in the order they are written, so these lines
                // are the read sequence. Reordering them breaks decoding even though the names
                // still match. For paymentid, a flag of 0 yields null, and any other flag reads
                // the next Int as the value.
                override fun createFromParcel(parcel: Parcel): MobilePesaCredential {
                    return MobilePesaCredential(
                        subscriberid = parcel.readString(),
                        paymentid = if (parcel.readInt() == 0) null else parcel.readInt(),
                        providerid = parcel.readString(),
                        amount = parcel.readString(),
                        currency = parcel.readString(),
                        gwprovider = parcel.readString(),
                        subscribername = parcel.readString(),
                        email = parcel.readString(),
                        mobileno = parcel.readString(),
                        receipt = parcel.readString(),
                        transactionpurpose = parcel.readString(),
                        availabilityid = parcel.readString(),
                        planid = parcel.readString(),
                        merchantRequestID = parcel.readString(),
                        checkoutRequestID = parcel.readString(),
                        responseCode = parcel.readString(),
                        responseDescription = parcel.readString(),
                        customerMessage = parcel.readString(),
                        transactionid = parcel.readString(),
                        originaltransactionid = parcel.readString()
                    )
                }

                // The framework fills the returned slots itself, so the array starts all null.
                override fun newArray(size: Int): Array<MobilePesaCredential?> {
                    return arrayOfNulls(size)
                }
            }
    }

    // Every field is printed, including the email, mobile number and name fields, so the output
    // carries whatever personal data the record holds.
    override fun toString(): String =
        "MobilePesaCredential(subscriberid=$subscriberid, paymentid=$paymentid, providerid=$providerid, amount=$amount, currency=$currency, gwprovider=$gwprovider, subscribername=$subscribername, email=$email, mobileno=$mobileno, receipt=$receipt, transactionpurpose=$transactionpurpose, availabilityid=$availabilityid, planid=$planid, merchantRequestID=$merchantRequestID, checkoutRequestID=$checkoutRequestID, responseCode=$responseCode, responseDescription=$responseDescription, customerMessage=$customerMessage, transactionid=$transactionid, originaltransactionid=$originaltransactionid)"

    // The identity check returns early for the same instance. The is-check rejects null and other
    // types before the field-by-field == comparison, which treats two nulls as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MobilePesaCredential) {
            return false
        }
        return subscriberid == other.subscriberid && paymentid == other.paymentid && providerid == other.providerid && amount == other.amount && currency == other.currency && gwprovider == other.gwprovider && subscribername == other.subscribername && email == other.email && mobileno == other.mobileno && receipt == other.receipt && transactionpurpose == other.transactionpurpose && availabilityid == other.availabilityid && planid == other.planid && merchantRequestID == other.merchantRequestID && checkoutRequestID == other.checkoutRequestID && responseCode == other.responseCode && responseDescription == other.responseDescription && customerMessage == other.customerMessage && transactionid == other.transactionid && originaltransactionid == other.originaltransactionid
    }

    // This hashes the same twenty fields that equals compares, so equal records always get equal
    // hashes. Each step multiplies by 31 and adds the field's hash, with null counting as 0. For
    // example, a null subscriberid and a paymentid of 5 give 31*0+5 = 5 after two steps. Int
    // overflow simply wraps around.
    override fun hashCode(): Int {
        var result = subscriberid?.hashCode() ?: 0
        result = 31 * result + (paymentid?.hashCode() ?: 0)
        result = 31 * result + (providerid?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (gwprovider?.hashCode() ?: 0)
        result = 31 * result + (subscribername?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (mobileno?.hashCode() ?: 0)
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + (transactionpurpose?.hashCode() ?: 0)
        result = 31 * result + (availabilityid?.hashCode() ?: 0)
        result = 31 * result + (planid?.hashCode() ?: 0)
        result = 31 * result + (merchantRequestID?.hashCode() ?: 0)
        result = 31 * result + (checkoutRequestID?.hashCode() ?: 0)
        result = 31 * result + (responseCode?.hashCode() ?: 0)
        result = 31 * result + (responseDescription?.hashCode() ?: 0)
        result = 31 * result + (customerMessage?.hashCode() ?: 0)
        result = 31 * result + (transactionid?.hashCode() ?: 0)
        result = 31 * result + (originaltransactionid?.hashCode() ?: 0)
        return result
    }

}
