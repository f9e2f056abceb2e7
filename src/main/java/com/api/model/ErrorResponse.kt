/*
 * Holds optional email, mobileno and externalogin strings that Gson maps from JSON keys of the
 * same names.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(

    @SerializedName("email")
    val email: String?,

    @SerializedName("mobileno")
    val mobileno: String?,

    @SerializedName("externalogin")
    val externalogin: String?
)
