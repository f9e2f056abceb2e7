/*
 * Holds the tags an object can carry; only PREMIUM exists.
 */
package com.api.model.content

enum class ObjectTag {
    PREMIUM
}
