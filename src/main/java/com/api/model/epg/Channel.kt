/*
 * Holds one EPG channel where only id is required and contentId defaults to null.
 */
package com.api.model.epg

data class Channel(
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val contentId: String? = null,
)
