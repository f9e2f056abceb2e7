package com.api.model.subscriber

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * A [Parcelable] model of a subscriber profile.
 */
@Keep
data class Profile(
        @field:SerializedName("profileid") val profileId: String,
        @field:SerializedName("profilename") val profileName: String,
        @field:SerializedName("picture") val picture: String?,
        @field:SerializedName("kidsmode") val kidsMode: String,
        @field:SerializedName("gender") val gender: String?,
        @field:SerializedName("dob") val dob: Date?,
        @field:SerializedName("age") val age: Int,
        @field:SerializedName("created") val created: Date,
        @field:SerializedName("profilepin") val profilePin: String?,
        @field:SerializedName("pgratting") var pgrating: String?) : Serializable, Parcelable {

    /**
     * A boolean flag indicating the default profile.
     */
    @Transient
    var hasDefaultProfile: Boolean? = null

    /**
     * A boolean flag indicating the current profile administration (Admin).
     */
    var isAdmin: Boolean = false

    /**
     * A boolean flag indicating the current profile selected state.
     */
    var isSelected: Boolean = false

    /**
     * An integer value for the hashing the contents of this object.
     *
     * @return An integer value for the hashing the contents of this
     * object.
     */
    override fun hashCode(): Int {
        // Only profileId is hashed, so a Profile hashes the same as its id string, which keeps
        // equals and hashCode consistent.
        return profileId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Two Profile instances are equal when their profileId matches, while a String equal to
        // profileId also matches.
        return if (other is Profile) {
            profileId == other.profileId
        } else {
            other is String && profileId == other
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel. isAdmin, isSelected and
        // hasDefaultProfile are not written, so they return to their defaults after unparceling.
        out.writeString(profileId)
        out.writeString(profileName)
        out.writeString(picture)
        out.writeString(kidsMode)
        out.writeString(gender)
        out.writeSerializable(dob)
        out.writeInt(age)
        out.writeSerializable(created)
        out.writeString(profilePin)
        out.writeString(pgrating)
    }

    override fun toString(): String {
        return "Profile(profileId=$profileId, profileName=$profileName, picture=$picture, kidsMode=$kidsMode" +
                ", gender=$gender, dob=$dob, age=$age, created=$created, profilePin=$profilePin, pgrating=$pgrating)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {

            override fun createFromParcel(parcel: Parcel): Profile {
                // The !! reads throw if profileId, profileName or kidsMode was written as null.
                return Profile(parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString(),
                        parcel.readSerializable() as Date?, parcel.readInt(), parcel.readSerializable()
                        as Date, parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The initials of the words of this Profile's name.
     *
     * @return A string of the first letters of the name's words.
     */
    fun getShortName(): String {
        var initials: String
        try {
            // Empty pieces from repeated spaces are dropped, so "Mary  Ann Lee" gives "MAL" and a
            // blank name gives "".
            initials = profileName.split(" ")
                    .filter { it.isNotEmpty() }
                    .map { it[0] }
                    .joinToString(separator = "")
        } catch (ignored: NoSuchElementException) {
            initials = profileName[0].toString()
        }
        return initials
    }
}
