/*
 * Builds the description that a TimelineQueueNavigator hands to the media session for a queue
 * item. The title and text come from the service's player provider, and the icon URI is assembled
 * from the package, type and entry names of one drawable resource. The provider is read afresh on
 * each call, and nothing is cached between calls.
 */
package app.player.queue

import android.content.ContentResolver
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import com.streamnxt.plus.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * Describes the current item for the media session: its title, short description and the app icon.
 */
class MediaDescriptionAdapter(val service: MusicPlayerService, mediaNotificationControl: MediaSessionCompat) : TimelineQueueNavigator(mediaNotificationControl) {
    /**
     * Neither player nor windowIndex is read, so every window gets the description of the
     * provider's current media.
     */
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        val media = service.exoPlayer.provider().media
        // With no media or no title, "......" is shown; a missing short description below becomes
        // an empty string instead.
        val title = media?.t?.title ?: "......"
        val content = (service.exoPlayer.provider().media?.t)?.shortDescription ?: ""

        // android.resource:// URI of the app icon
        val largeIcon: Uri = Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    service.resources.getResourcePackageName(R.drawable.ic_icon) + '/' +
                    service.resources.getResourceTypeName(R.drawable.ic_icon) + '/' +
                    service.resources.getResourceEntryName(R.drawable.ic_icon))

        return MediaDescriptionCompat.Builder().setTitle(title).setDescription(content).setIconUri(largeIcon).build()
    }
}
