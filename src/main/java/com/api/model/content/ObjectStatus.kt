/*
 * Lists the three states an object can be in: prelaunch, active, inactive.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
enum class ObjectStatus {
    PRELAUNCH, ACTIVE, INACTIVE
}
