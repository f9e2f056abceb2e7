/*
 * Extension helpers for Plan: one splits a quoted, bracketed string into items, two turn the
 * plan's set fields into request parameter maps, and others give the picture or purchase flag,
 * falling back when null.
 */
package com.api.model.plan

/**
 * Strips one backslash, then one quote, then one bracket from each end before splitting on commas:
 * "[a, b]" gives "a" and " b", untrimmed; null gives an empty list.
 */
fun String?.create() = this?.removePrefix("\\")?.removeSuffix("\\")?.removePrefix("\"")?.removeSuffix("\"")
    ?.removePrefix("[")?.removeSuffix("]")?.split(",") ?: emptyList()

fun Plan.createListPlanParams(): Map<String, String> {
    // A null field leaves its key out, so the map holds only the filters that are set.
    return mutableMapOf<String, String>().apply {
        planCategory?.let { this.put("category", it.name) }
        plantype?.let { this.put("plantype", it.name) }
        planname?.let { this.put("planname", it) }
        region?.let { this.put("region", it) }
        // Only the first country goes into the parameters.
        country?.let { this.put("country", it.first()) }
        displayLanguage?.let { this.put("displaylanguage", it) }
        quality?.let { this.put("quality", it) }
    }
}

fun Plan.createListSubscriptionParams(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        planCategory?.let { this["category"] = it.name }
        plantype?.let { this["plantype"] = it.name }
        planStatus?.let { this["planstatus"] = it.name }
        displayLanguage?.let { this["displaylanguage"] = it }
        subscriberid?.let { this["subscriberid"] = it }
    }
}


fun Plan.getPlanPicture(): String {
    return picture ?: ""
}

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
