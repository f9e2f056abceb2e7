package app.cyneren.model

/**
 * The id is the key used in CyneRenManager.schedulesByChannel.
 */
interface ChannelInfo {
    val id: String
    val name: String?
    val imageUrl: String?
}
