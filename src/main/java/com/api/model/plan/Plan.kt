package com.api.model.plan

/**
 * Strips one backslash, quote and bracket from each end, then splits on commas. "\"[a,b]\"" gives
 * ["a","b"]; spaces stay, "" gives [""], null gives an empty list.
 */
fun String?.create() = this?.removePrefix("\\")?.removeSuffix("\\")?.removePrefix("\"")?.removeSuffix("\"")
    ?.removePrefix("[")?.removeSuffix("]")?.split(",") ?: emptyList()

/**
 * Adds only non-null fields; enums are sent by name.
 */
fun Plan.createListPlanParams(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        planCategory?.let { this.put("category", planCategory.name) }
        plantype?.let { this.put("plantype", plantype.name) }
        planname?.let { this.put("planname", planname) }
        region?.let { this.put("region", region) }
        // Only the first country is sent; an empty country throws.
        country?.let { this.put("country", country.first()) }
        displayLanguage?.let { this.put("displaylanguage", displayLanguage) }
        quality?.let { this.put("quality", quality) }
    }
}

fun Plan.createListSubscriptionParams(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        planCategory?.let { this["category"] = planCategory.name }
        plantype?.let { this["plantype"] = plantype.name }
        planStatus?.let { this["planstatus"] = planStatus.name }
        displayLanguage?.let { this["displaylanguage"] = displayLanguage }
        subscriberid?.let { this["subscriberid"] = subscriberid }
    }
}


fun Plan.getPlanPicture(): String {
    return picture ?: ""
}

/**
 * A null plan or null isPurchased counts as not purchased.
 */
val Plan?.isAlreadyPurchased: Boolean
    get() = this?.isPurchased ?: false


fun Plan.calculateRemainingDays(): Int {
    return 0
}

fun Plan.getCancelledDate(): String {
    return ""
}

val Plan?.isCancelled: Boolean
    get() = false
