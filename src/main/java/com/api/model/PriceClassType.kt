/*
 * Lists the price class kinds that PriceClassDetail stores by constant name.
 */
package com.api.model

enum class PriceClassType {
    IOS,
    FIRETV,
    ROKU,
    OPERATOR,
    GENERAL
}
