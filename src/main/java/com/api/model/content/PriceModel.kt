/*
 * Lists the five pricing models, from free through plan, paid and rental to ad-based.
 */
package com.api.model.content

enum class PriceModel {
    FREE, PLAN, PAID, RENTAL,ADBASED
}
