package com.api.model.subscriber

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Update Subscriber Request Model.
 */
@Keep
class UpdateSubscriber(

        @field:SerializedName("subscriberid")
        var subscriberId: String? = null,

        @field:SerializedName("subscribername")
        var subscriberName: String? = null,

        @field:SerializedName("picture")
        var picture: String? = null,

        @field:SerializedName("gender")
        var gender: String? = null,

        @field:SerializedName("dob")
        var dob: String? = null,

        @field:SerializedName("kidsmode")
        var kidsMode: String? = null,

        @field:SerializedName("profileid")
        var profileId: String? = null,

        @field:SerializedName("profilepin")
        var profilePin: String? = null,

        var email: String? = null,

        var mobileno: String? = null,

        var otp: String? = null)
