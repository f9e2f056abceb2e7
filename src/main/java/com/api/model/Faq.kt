/*
 * Holds one FAQ entry (number, question, answer, a Boolean flag and an optional category) with
 * fields named by their Gson JSON keys.
 */
package com.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Faq(

        @SerializedName("faqno")
        val faqno : Int,

        @SerializedName("faqquestion")
        val faqquestion : String,

        @SerializedName("faqanswer")
        val faqanswer : String,

        @SerializedName("flag")
        var flag: Boolean = false,

        @SerializedName("category")
        var category : String? = ""
)
