/*
 * Models a subscription plan as Gson reads it from JSON and as it passes between Android
 * components in a Parcel. The Plan data class replaces the generated toString, equals and hashCode
 * with hand-written versions. Its writeToParcel and CREATOR must stay in lockstep: the writer
 * emits every property in constructor order, and createFromParcel reads them back by position into
 * that same constructor. The nullable enums and the nullable amount are written as an int presence
 * flag followed by the value. Strings, string lists and dates rely on Parcel's own null handling.
 */
package com.api.model.plan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class Plan(
    @SerializedName("planid") var planid: String? = null,
    @SerializedName("planname") var planname: String? = null,
    @SerializedName("plantype") var plantype: PlanType? = null,
    @SerializedName("category") var planCategory: PlanCategory? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("amount") var amount: Int? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("planinterval") var planinterval: PlanInterval? = null,
    @SerializedName("trialperioddays") var trialperioddays: String? = null,
    @SerializedName("country") var country: List<String>? = null,
    @SerializedName("region") var region: String? = null,
    @SerializedName("objectlist") var objectlist: String? = null,
    @SerializedName("maxselect") var maxselect: String? = null,
    @SerializedName("maxlimit") var maxlimit: String? = null,
    @SerializedName("resetallowed") var resetallowed: String? = null,
    @SerializedName("paymentoptions") var paymentoptions: List<String>? = null,
    @SerializedName("planstatus") var planStatus: PlanStatus? = null,
    @SerializedName("planstartdate") var planstartdate: Date? = null,
    @SerializedName("nextbilling") var nextbilling: Date? = null,
    @SerializedName("limitusage") var limitusage: String? = null,
    @SerializedName("renewtype") var renewtype: String? = null,
    @SerializedName("gracedate") var gracedate: Date? = null,
    var graceperiod: String? = null,
    var billbeforedays: String? = null,
    var exclusionlist: List<String>? = null,
    var plantag: String? = null,
    @SerializedName("billid") var billid: String? = null,
    var flag: Boolean = false,
    var isCancelable: Boolean = false,
    var isSelected: Boolean = false,
    @SerializedName("planlist") var planList: List<String>? = null,
    var availabilityset: List<String>? = null,
    @SerializedName("displaylanguage") var displayLanguage: String? = null,
    var quality: String? = null,
    var devicelimit: String? = null,
    var picture: String? = null,
    var subscriberid: String? = null,
    @SerializedName("paymentid") var paymentId: String? = null,
    var receipt: String? = null,
    @SerializedName("lastbillid") var lastbillId: String? = null,
    @SerializedName("couponid") var couponid: String? = null,
    @SerializedName("availabilityid") var availabilityId: String? = null,
    var gwprovider: String? = null,
    var subscriptionstatus: PlanStatus? = null,
    var isPurchased: Boolean = false,
    @SerializedName("clientcancancel") var clientcancancel: String? = null,
    @SerializedName("clientcanreactivate") var clientcanreactivate: String? = null,
    @SerializedName("objectid") var objectId: String? = null,
    var isAvailable: Boolean = true
) : Parcelable {
    // Only planid appears, for example "Plan Id - 42", or "Plan Id - null" when it is unset; every
    // other field is left out of the text.
    override fun toString() = "Plan Id - $planid"

    // No file descriptors are written, so the contents mask is 0.
    override fun describeContents(): Int = 0

    // Compares field by field in declaration order and returns at the first difference. objectId
    // and isAvailable are not compared, so two plans that differ only in those two fields are
    // equal. Lists are compared element by element and dates by their instant.
    override fun equals(other: Any?): Boolean {
        // The same reference returns true at once; any non-Plan, including null, is unequal.
        if (this === other) return true
        if (other !is Plan) return false

        if (planid != other.planid) return false
        if (planname != other.planname) return false
        if (plantype != other.plantype) return false
        if (planCategory != other.planCategory) return false
        if (description != other.description) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (planinterval != other.planinterval) return false
        if (trialperioddays != other.trialperioddays) return false
        if (country != other.country) return false
        if (region != other.region) return false
        if (objectlist != other.objectlist) return false
        if (maxselect != other.maxselect) return false
        if (maxlimit != other.maxlimit) return false
        if (resetallowed != other.resetallowed) return false
        if (paymentoptions != other.paymentoptions) return false
        if (planStatus != other.planStatus) return false
        if (planstartdate != other.planstartdate) return false
        if (nextbilling != other.nextbilling) return false
        if (limitusage != other.limitusage) return false
        if (renewtype != other.renewtype) return false
        if (gracedate != other.gracedate) return false
        if (graceperiod != other.graceperiod) return false
        if (billbeforedays != other.billbeforedays) return false
        if (exclusionlist != other.exclusionlist) return false
        if (plantag != other.plantag) return false
        if (billid != other.billid) return false
        if (flag != other.flag) return false
        if (isCancelable != other.isCancelable) return false
        if (isSelected != other.isSelected) return false
        if (planList != other.planList) return false
        if (availabilityset != other.availabilityset) return false
        if (displayLanguage != other.displayLanguage) return false
        if (quality != other.quality) return false
        if (devicelimit != other.devicelimit) return false
        if (picture != other.picture) return false
        if (subscriberid != other.subscriberid) return false
        if (paymentId != other.paymentId) return false
        if (receipt != other.receipt) return false
        if (lastbillId != other.lastbillId) return false
        if (couponid != other.couponid) return false
        if (availabilityId != other.availabilityId) return false
        if (gwprovider != other.gwprovider) return false
        if (subscriptionstatus != other.subscriptionstatus) return false
        if (isPurchased != other.isPurchased) return false
        if (clientcancancel != other.clientcancancel) return false
        if (clientcanreactivate != other.clientcanreactivate) return false

        return true
    }

    // Folds in the same fields that equals compares, using the 31-multiplier scheme, so equal
    // plans get equal hashes. A null field contributes 0, and a true Boolean contributes 1.
    // Example: a null planid gives 0; a planname of "a" then gives 31*0+97 = 97; a null plantype
    // then gives 31*97 = 3007. Int overflow simply wraps around.
    override fun hashCode(): Int {
        var result = planid?.hashCode() ?: 0
        result = 31 * result + (planname?.hashCode() ?: 0)
        result = 31 * result + (plantype?.hashCode() ?: 0)
        result = 31 * result + (planCategory?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (planinterval?.hashCode() ?: 0)
        result = 31 * result + (trialperioddays?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (objectlist?.hashCode() ?: 0)
        result = 31 * result + (maxselect?.hashCode() ?: 0)
        result = 31 * result + (maxlimit?.hashCode() ?: 0)
        result = 31 * result + (resetallowed?.hashCode() ?: 0)
        result = 31 * result + (paymentoptions?.hashCode() ?: 0)
        result = 31 * result + (planStatus?.hashCode() ?: 0)
        result = 31 * result + (planstartdate?.hashCode() ?: 0)
        result = 31 * result + (nextbilling?.hashCode() ?: 0)
        result = 31 * result + (limitusage?.hashCode() ?: 0)
        result = 31 * result + (renewtype?.hashCode() ?: 0)
        result = 31 * result + (gracedate?.hashCode() ?: 0)
        result = 31 * result + (graceperiod?.hashCode() ?: 0)
        result = 31 * result + (billbeforedays?.hashCode() ?: 0)
        result = 31 * result + (exclusionlist?.hashCode() ?: 0)
        result = 31 * result + (plantag?.hashCode() ?: 0)
        result = 31 * result + (billid?.hashCode() ?: 0)
        result = 31 * result + (if (flag) 1 else 0)
        result = 31 * result + (if (isCancelable) 1 else 0)
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (planList?.hashCode() ?: 0)
        result = 31 * result + (availabilityset?.hashCode() ?: 0)
        result = 31 * result + (displayLanguage?.hashCode() ?: 0)
        result = 31 * result + (quality?.hashCode() ?: 0)
        result = 31 * result + (devicelimit?.hashCode() ?: 0)
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + (subscriberid?.hashCode() ?: 0)
        result = 31 * result + (paymentId?.hashCode() ?: 0)
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + (lastbillId?.hashCode() ?: 0)
        result = 31 * result + (couponid?.hashCode() ?: 0)
        result = 31 * result + (availabilityId?.hashCode() ?: 0)
        result = 31 * result + (gwprovider?.hashCode() ?: 0)
        result = 31 * result + (subscriptionstatus?.hashCode() ?: 0)
        result = 31 * result + (if (isPurchased) 1 else 0)
        result = 31 * result + (clientcancancel?.hashCode() ?: 0)
        result = 31 * result + (clientcanreactivate?.hashCode() ?: 0)
        return result
    }

    // Writes the properties in exactly the constructor order that createFromParcel reads. Adding,
    // removing or reordering a property here without the same change in the reader shifts every
    // later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(planid)
        writeString(planname)
        // Writes a presence flag, then the enum name. ADDON writes 1 followed by "ADDON", while
        // null writes only 0, and the reader skips readString when it sees 0. The name is turned
        // back into a constant with valueOf, which throws on any name that is not a constant.
        if (plantype == null) writeInt(0) else {
            writeInt(1)
            writeString(plantype?.name)
        }
        if (planCategory == null) writeInt(0) else {
            writeInt(1)
            writeString(planCategory?.name)
        }
        writeString(description)
        // An Int has no null form in a Parcel, so a flag comes first: 499 becomes 1 then 499, and
        // null becomes a lone 0. amount is a mutable property, so it cannot be smart-cast, and the
        // !! is reached only after the null check.
        if (amount == null) writeInt(0) else {
            writeInt(1)
            writeInt(amount!!)
        }
        writeString(currency)
        if (planinterval == null) writeInt(0) else {
            writeInt(1)
            writeString(planinterval?.name)
        }
        writeString(trialperioddays)
        // A null list is written as length -1, and createStringArrayList returns null for it, so
        // null and empty lists stay distinct.
        writeStringList(country)
        writeString(region)
        writeString(objectlist)
        writeString(maxselect)
        writeString(maxlimit)
        writeString(resetallowed)
        writeStringList(paymentoptions)
        if (planStatus == null) writeInt(0) else {
            writeInt(1)
            writeString(planStatus?.name)
        }
        // Date is Serializable, so each date travels in serialized form. writeSerializable accepts
        // null and readSerializable returns it, which matches the Date? cast in the reader.
        writeSerializable(planstartdate)
        writeSerializable(nextbilling)
        writeString(limitusage)
        writeString(renewtype)
        writeSerializable(gracedate)
        writeString(graceperiod)
        writeString(billbeforedays)
        writeStringList(exclusionlist)
        writeString(plantag)
        writeString(billid)
        // Each Boolean is written as 1 or 0 and read back with readInt() != 0.
        writeInt(if(flag) 1 else 0)
        writeInt(if(isCancelable) 1 else 0)
        writeInt(if(isSelected) 1 else 0)
        writeStringList(planList)
        writeStringList(availabilityset)
        writeString(displayLanguage)
        writeString(quality)
        writeString(devicelimit)
        writeString(picture)
        writeString(subscriberid)
        writeString(paymentId)
        writeString(receipt)
        writeString(lastbillId)
        writeString(couponid)
        writeString(availabilityId)
        writeString(gwprovider)
        // subscriptionstatus uses the same flag-and-name scheme as planStatus but holds its own
        // separate value.
        if (subscriptionstatus == null) writeInt(0) else {
            writeInt(1)
            writeString(subscriptionstatus?.name)
        }
        writeInt(if(isPurchased) 1 else 0)
        writeString(clientcancancel)
        writeString(clientcanreactivate)
        writeString(objectId)
        writeInt(if(isAvailable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Plan> {
            // Arguments are positional, in constructor order, so each read must match the type
            // written at that position. Reading in any other order feeds values into the wrong
            // properties or throws from valueOf.
            override fun createFromParcel(parcel: Parcel) = Plan(
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else PlanType.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else PlanCategory.valueOf(parcel.readString()!!),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else PlanInterval.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if(parcel.readInt() == 0) null else PlanStatus.valueOf(parcel.readString()!!),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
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
                if(parcel.readInt() == 0) null else PlanStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
            // Supplies the typed array Parcel needs for arrays of Plan; every slot starts as null.
            override fun newArray(size: Int): Array<Plan?> = arrayOfNulls(size)
        }
    }
}
