package com.api.model.subscriber

import androidx.annotation.Keep

/**
 * A Enum indicating the state of the current profile pin.
 */
@Keep
enum class ProfilePin {

    /**
     * A Enum indicating the state of the profile pin is enabled.
     */
    ENABLED,

    /**
     * A Enum indicating the state of the profile pin is disabled.
     */
    DISABLED
}
