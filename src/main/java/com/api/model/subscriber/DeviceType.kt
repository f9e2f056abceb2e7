/*
 * Six device categories, kept from shrinking so their constant names stay intact.
 */
package com.api.model.subscriber

import androidx.annotation.Keep

@Keep
enum class DeviceType {
    STB, MOBILE,TABLET, PC, CONSOLE ,TV
}
