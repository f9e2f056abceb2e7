/*
 * Holds one subscriber's account, contact, address and active-profile details as a mutable record
 * that Gson reads from and writes to JSON. Each property marked SerializedName uses the lowercase
 * key given there. password and isLoggedIn have no annotation, so Gson uses their property names
 * as keys. The constructor requires only subscriberId. Every other property defaults to null,
 * except isLoggedIn, which is false, and loginType, which is LoginType.NONE.
 */
package com.api.model.subscriber

import androidx.annotation.Keep
import com.api.model.LoginType
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Keep tells the Android shrinker to leave this class and its members in place, so Gson can still
 * find them by reflection under these names. As a data class it compares and hashes by all thirty
 * constructor properties. All of them are var, so an instance changed after it was put into a hash
 * set or used as a map key will no longer be found there.
 */
@Keep
data class Subscriber(
         @SerializedName("subscriberid") var subscriberId: String,
         @SerializedName("subscribername") var subscriberName: String? = null,
         @SerializedName("email") var email: String? = null,
         var password: String? = null,
         @SerializedName("mobileno") var mobileNo: String? = null,
         @SerializedName("subscriberstatus") var subscriberStatus: String? = null,
         @SerializedName("suspendreason") var suspendReason: String? = null,
         @SerializedName("picture") var picture: String? = null,
         @SerializedName("gender") var gender: String? = null,
         @SerializedName("address1") var address1: String? = null,
         @SerializedName("address2") var address2: String? = null,
         @SerializedName("zipcode") var zipCode: String? = null,
         @SerializedName("city") var city: String? = null,
         @SerializedName("country") var country: String? = null,
         @SerializedName("subscribercountry") var subscribercountry: String? = null,
         @SerializedName("setpassword") var setpassword: String? = null,
         @SerializedName("region") var region: String? = null,
         @SerializedName("dob") var dob: Date? = null,
         @SerializedName("age") var age: String? = null,
         @SerializedName("profileid") var profileId: String? = null,
         @SerializedName("profilename") var profileName: String? = null,
         @SerializedName("kidsmode") var kidsMode: String? = null,
         @SerializedName("loginexpiry") var loginExpiry: Long? = null,
         @SerializedName("gtoken") var googleToken: String? = null,
         @SerializedName("fbtoken") var facebookToken: String? = null,
         @SerializedName("created") var created: Date? = null,
         var isLoggedIn: Boolean = false,
         @SerializedName("profilepin") var profilePin: String? = null,
         @SerializedName("pgratting") var pgratting: String? = null,
         @SerializedName("login_type") var loginType: LoginType? = LoginType.NONE
)
{
    // Lists every constructor property in declaration order as name=value pairs inside
    // Subscriber(...). A null prints as the text null, and the two Date fields print through
    // Date.toString. isKid is not a constructor property, so it is left out.
    override fun toString(): String = buildString {
        // buildString gives this block a fresh StringBuilder and returns its text. Each append
        // returns the same builder, so one chain runs to the closing parenthesis. For example, id
        // 42 with all defaults starts as "Subscriber(subscriberId=42, subscriberName=null".
        append("Subscriber(subscriberId=").append(subscriberId)
                .append(", subscriberName=").append(subscriberName)
                .append(", email=").append(email)
                .append(", password=").append(password)
                .append(", mobileNo=").append(mobileNo)
                .append(", subscriberStatus=").append(subscriberStatus)
                .append(", suspendReason=").append(suspendReason)
                .append(", picture=").append(picture)
                .append(", gender=").append(gender)
                .append(", address1=").append(address1)
                .append(", address2=").append(address2)
                .append(", zipCode=").append(zipCode)
                .append(", city=").append(city)
                .append(", country=").append(country)
                .append(", subscribercountry=").append(subscribercountry)
                .append(", setpassword=").append(setpassword)
                .append(", region=").append(region)
                .append(", dob=").append(dob)
                .append(", age=").append(age)
                .append(", profileId=").append(profileId)
                .append(", profileName=").append(profileName)
                .append(", kidsMode=").append(kidsMode)
                .append(", loginExpiry=").append(loginExpiry)
                .append(", googleToken=").append(googleToken)
                .append(", facebookToken=").append(facebookToken)
                .append(", created=").append(created)
                .append(", isLoggedIn=").append(isLoggedIn)
                .append(", profilePin=").append(profilePin)
                .append(", pgratting=").append(pgratting)
                .append(", loginType=").append(loginType)
                .append(')')
    }

    // True only when kidsMode is "Yes" in any letter case, as SubscriberUtils.getProfileType
    // decides "KID". A null or empty kidsMode gives false.
    val isKid: Boolean
        get() = kidsMode.equals("Yes", ignoreCase = true)
}
