/*
 * Pairs optional like and dislike Count values for Firebase and Parcel transport, and each path
 * leaves out or marks absent counts.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

import java.util.HashMap

@IgnoreExtraProperties
@Keep
data class FireContentLikeDislike (
    @field:PropertyName("like") var like: Count? = null,
    @field:PropertyName("dislike") var dislike: Count? = null
) : Parcelable {
    /**
     * Puts each Count object itself into the map and leaves out keys whose count is null, so two
     * null counts give an empty map.
     */
    @Exclude
    fun toMap(): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            like?.let { put("like", it) }
            dislike?.let { put("dislike", it) }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each count is preceded by a 0/1 presence marker
        val like = like
        if (like == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            like.writeToParcel(parcel, flags)
        }
        val dislike = dislike
        if (dislike == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dislike.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FireContentLikeDislike> {
        /**
         * Reads like and then dislike in the written order. The two conditions are phrased
         * differently, but both treat a 0 marker as null and any other value as a Count that
         * follows.
         */
        override fun createFromParcel(parcel: Parcel): FireContentLikeDislike {
            return FireContentLikeDislike(
                if (parcel.readInt() == 0) null else Count.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Count.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<FireContentLikeDislike?> {
            return arrayOfNulls(size)
        }
    }
}
