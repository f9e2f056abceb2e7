/*
 * Holds basic Facebook profile fields, with snake_case JSON keys mapped to camelCase properties;
 * every field is nullable, so missing keys are allowed.
 */
package com.api.model.subscriber

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FacebookProfile(

    @SerializedName("email")
    val email: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("name")
    val name: String?
)
