/*
 * Holds one programme whose fields, including channelId, start and end, are all nullable strings.
 */
package com.api.model.epg

data class Programme(
    val channelId: String?,
    val start: String?,
    val end: String?,
    val title: String?,
    val desc: String?,
    val category: String?,
)
