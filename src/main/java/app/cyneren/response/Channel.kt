/*
 * ChannelInfo implementation that adds a mutable nullable selection flag and an optional content
 * id.
 */
package app.cyneren.response

import app.cyneren.model.ChannelInfo

data class Channel(
    override val id: String,

    override val name: String?,

    override val imageUrl: String?,

    var isSelected: Boolean?,

    val contentId: String?,
): ChannelInfo
