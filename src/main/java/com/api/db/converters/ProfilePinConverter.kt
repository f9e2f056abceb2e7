/*
 * Stores ProfilePin by enum name; valueOf throws on any unknown name.
 */
package com.api.db.converters

import com.api.model.subscriber.ProfilePin

internal class ProfilePinConverter {

    fun fromProfilePin(value: ProfilePin): String = value.name

    fun toProfilePin(value: String): ProfilePin = ProfilePin.valueOf(value)
}
