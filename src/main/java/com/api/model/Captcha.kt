/*
 * Carries a captcha challenge received from the API and passes it between Android components as a
 * Parcel. writeToParcel and createFromParcel keep the same field order, with the nullable
 * numtriesleft guarded by a presence int.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Captcha(
    var referenceid: String? = null,
    var mimetype: String? = null,
    var payload: String? = null,
    var numtriesleft: Int? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referenceid)
        parcel.writeString(mimetype)
        parcel.writeString(payload)
        // Nullable value is prefixed with a 0/1 presence flag
        val tries = numtriesleft
        if (tries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tries)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Captcha> {
        /**
         * The three strings come back first, then numtriesleft, which is null when the flag is 0
         * and otherwise the next int.
         */
        override fun createFromParcel(parcel: Parcel): Captcha {
            return Captcha(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Captcha?> {
            return arrayOfNulls(size)
        }
    }


}
