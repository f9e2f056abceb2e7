package com.api.db.converters

import com.api.model.LoginType

/**
 * converters class which contain information on how complex values should be saved to database
 * */
internal object LoginTypeConverters {
    @JvmStatic
    fun fromStringToType(name: String?): LoginType? {
        // valueOf throws IllegalArgumentException for a stored name that matches no LoginType
        // constant.
        return name?.let { LoginType.valueOf(it) }
    }

    @JvmStatic
    fun fromTypeToString(loginType: LoginType?): String? {
        return loginType?.name
    }
}
