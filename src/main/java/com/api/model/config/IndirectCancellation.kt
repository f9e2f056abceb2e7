/*
 * Gson model of a gateway id, a url and a string-to-string message map, each null when its key is
 * missing.
 */
package com.api.model.config

import com.google.gson.annotations.SerializedName

data class IndirectCancellation (
    @SerializedName("gatewayid"       ) val gatewayid       : String?            = null,
    @SerializedName("url"             ) val url             : String?            = null,
    @SerializedName("message"         ) val message         : Map<String,String>? = null
)
