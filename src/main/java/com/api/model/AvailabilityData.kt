/*
 * Holds one availability record for a content item, with every field nullable and defaulting to
 * null. createParams flattens a subset of the fields into a string map, and setCountry appends a
 * country and returns the same object so calls can chain. For Parcel transport, writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Nullable non-string
 * values carry a 0/1 presence int, and the nested lists are written as a count followed by each
 * element.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.content.util.isNotNull
import com.api.model.content.PriceModel

@Keep
data class AvailabilityData(
    var availabilityid: String? = null,
    var availabilityname: String? = null,
    var country: MutableList<String>? = null,
    var exclusionlist: MutableList<String>? = null,
    var devicetypelist: MutableList<String>? = null,
    var pricemodel: PriceModel? = null,
    var quality: String? = null,
    var region: MutableList<Stream>? = null,
    var licenseduration: Int? = null,
    var accesstype: String? = null,
    var description: String? = null,
    var adcueid: String? = null,
    var priceclassdetail: MutableList<PriceClassDetail>? = null,
    @SerializedName("objectid") var objectId: String? = null,
    var isAvailable: Boolean? = null,
) : Parcelable {

    /**
     * Only non-null fields are added, so an all-null record gives an empty map. Each list
     * contributes just its first entry, e.g. country ["US","CA"] gives country=US. devicetypelist
     * goes out under the key devicetype.
     */
    fun createParams(): Map<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()
        if (availabilityid.isNotNull())
            params["availabilityid"] = availabilityid!!
        if (availabilityname.isNotNull())
            params["availabilityname"] = availabilityname!!
        if(!country.isNullOrEmpty())
            params["country"] = country!!.first()
        if(!exclusionlist.isNullOrEmpty())
            params["exclusionlist"] = exclusionlist!!.first()
        if(!devicetypelist.isNullOrEmpty())
            params["devicetype"] = devicetypelist!!.first()
        if (pricemodel.isNotNull())
            // The name is sent, and createFromParcel rebuilds the value with valueOf.
            params["pricemodel"] = pricemodel!!.name
        if (quality.isNotNull())
            params["quality"] = quality!!
        if (accesstype.isNotNull())
            params["accesstype"] = accesstype!!
        return params
    }

    /**
     * A blank argument adds nothing, but the list is still replaced by a mutable copy, so a null
     * country becomes an empty list. Duplicates are not checked.
     */
    fun setCountry(country: String) : AvailabilityData {
        val countries: MutableList<String> = if(this.country.isNullOrEmpty()) mutableListOf() else this.country!!.toMutableList()
        if(country.isNotEmpty() && country.isNotBlank())
            countries.add(country)
        this.country = countries
        return this
    }

    /**
     * The write order here is the wire format. Any added field must go at the same position here
     * and in createFromParcel, or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availabilityid)
        parcel.writeString(availabilityname)
        parcel.writeStringList(country)
        parcel.writeStringList(exclusionlist)
        parcel.writeStringList(devicetypelist)
        // Nullable values are prefixed with a 0/1 presence flag
        val model = pricemodel
        if (model == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(model.name)
        }
        parcel.writeString(quality)
        val streams = region
        if (streams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many Stream records to
            // read.
            parcel.writeInt(streams.size)
            for (stream in streams) {
                stream.writeToParcel(parcel, flags)
            }
        }
        val duration = licenseduration
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(accesstype)
        parcel.writeString(description)
        parcel.writeString(adcueid)
        val details = priceclassdetail
        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(details.size)
            for (detail in details) {
                detail.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(objectId)
        val available = isAvailable
        if (available == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as 1/0 after the presence flag, and the reader treats any
            // nonzero value as true.
            parcel.writeInt(if (available) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The constructor arguments are positional and evaluated in order, so each presence flag is
     * read just before its value.
     */
    companion object CREATOR : Parcelable.Creator<AvailabilityData> {
        override fun createFromParcel(parcel: Parcel): AvailabilityData {
            return AvailabilityData(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else PriceModel.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val streams = ArrayList<Stream>(size)
                    repeat(size) { streams.add(Stream.CREATOR.createFromParcel(parcel)) }
                    streams
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val details = ArrayList<PriceClassDetail>(size)
                    repeat(size) { details.add(PriceClassDetail.CREATOR.createFromParcel(parcel)) }
                    details
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AvailabilityData?> {
            return arrayOfNulls(size)
        }
    }
}
