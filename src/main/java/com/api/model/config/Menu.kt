package com.api.model.config

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Menu
    (
    @SerializedName("dataType")
    val dataType: String? = null,

    @SerializedName("displayAppLogo")
    val displayAppLogo: Boolean? = null,

    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("isMenuEnabled")
    var isMenuEnabled: Boolean? = null,

    @SerializedName("isRequiredLogin")
    val isRequiredLogin: Boolean? = null,

    @SerializedName("isBottomMenu")
    val isBottomMenu: Boolean? = null,

    @SerializedName("screenType")
    val screenType: String? = null,

    @SerializedName("title")
    val title: Map<String, String>? = HashMap(),
    var flag: Boolean? = null,
    var drawableIcon: Drawable? = null,
    var profileTypes: List<String>? = null,
    var isFromDeepLink: Boolean = false,
    var userTypes: ArrayList<String> = arrayListOf(),
    var screenPosition: String? = null,
) {
    // Prints every constructor property in declaration order, with drawableIcon shown through the
    // Drawable's own toString.
    override fun toString(): String {
        return "Menu(dataType=$dataType, displayAppLogo=$displayAppLogo, icon=$icon, id=$id, isMenuEnabled=$isMenuEnabled, isRequiredLogin=$isRequiredLogin, isBottomMenu=$isBottomMenu, screenType=$screenType, title=$title, flag=$flag, drawableIcon=$drawableIcon, profileTypes=$profileTypes, isFromDeepLink=$isFromDeepLink, userTypes=$userTypes, screenPosition=$screenPosition)"
    }
}
