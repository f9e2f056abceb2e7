/*
 * Pairs the channel and programme lists, which default to empty but are declared nullable.
 */
package com.api.model.epg

data class EPGResponse(
    val channel: List<Channel>? = emptyList(),
    val programme: List<Programme>? = emptyList()
)
