/*
 * Maps one subscriber device from JSON, with each property bound to its key through SerializedName
 * and Keep stopping code shrinkers from removing the class. Most fields are nullable and default
 * to null when constructed in code. Two computed flags turn raw server values into booleans.
 */
package com.api.model.subscriber

import androidx.annotation.Keep
import com.api.model.Choice
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class Device(
    @SerializedName("deviceid")
    var deviceid: String?,
    @SerializedName("devicestatus")
    var devicestatus: String,
    @SerializedName("devicetype")
    var devicetype: String,
    @SerializedName("make")
    var make: String?,
    @SerializedName("model")
    var model: String?,
    @SerializedName("devicename")
    var devicename: String?,
    @SerializedName("deviceos")
    var deviceos: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("yearmfg")
    var yearmfg: String? = null,
    @SerializedName("devicepin")
    var devicepin: String? = null,
    @SerializedName("smartcardid")
    var smartcardid: String? = null,
    @SerializedName("updatedon")
    var updatedon: Date? = null,
    @SerializedName("lastlogin")
    var lastLogin: String? = null,
    @SerializedName("loginlocation")
    var loginlocation: String? = null,
    @SerializedName("created")
    var created: String? = null,

    /**
     * is current device?
     */
    @SerializedName("iscurrentdevice")
    var iscurrentdevice: Choice? = null,
    @SerializedName("archived")
    var archived: Choice? = null

) {

    /**
     * True only when iscurrentdevice is Choice.YES, so a null or any other Choice gives false.
     */
    val isCurrentDevice: Boolean
        get() = iscurrentdevice == Choice.YES

    /**
     * Compares the raw status with the enum name, so only the exact, case-sensitive text "ENABLED"
     * counts as enabled.
     */
    val isEnable: Boolean
        get() = devicestatus == EnableType.ENABLED.name
}
