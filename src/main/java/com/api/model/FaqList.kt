/*
 * Groups Faq entries under one title, read by Gson from the faqtitle and faqdata keys.
 */
package com.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class FaqList(

        @SerializedName("faqtitle")
        val faqtitle : String,

        @SerializedName("faqdata")
        val faqdata : ArrayList<Faq>
)
