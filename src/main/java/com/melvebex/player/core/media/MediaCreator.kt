/*
 * Turns raw values, one at a time or as a list, into Media entries.
 */
package com.melvebex.player.core.media

interface MediaCreator<T> {
    fun create(list: List<T>): List<Media<T>>
    fun create(value: T): Media<T>
}
