/*
 * Status values; Device.isEnable matches its status string against the ENABLED name.
 */
package com.api.model.subscriber

enum class EnableType {
    ENABLED, DISABLED
}
