/*
 * Turns API content items into player media entries, one per item in the same order, and attaches
 * each source item as t so later code can read its fields.
 */
package app.player.ui

import android.net.Uri
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.media.MediaCreator

class ContentMediaCreator : MediaCreator<Content> {

    override fun create(list: List<Content>): MutableList<Media<Content>> =
        list.map {
            create(it)
        }.toMutableList()

    override fun create(value: Content): Media<Content> {
        // Channel objects count as live, and the same check sets decryptKey, so the two flags
        // always agree.
        var isLive = value.objectType == ObjectType.CHANEL
        // A missing stream or file name gives a null link instead of an error.
        return Media<Content>(
            id = value.objectid,
            title = value.title,
            description = value.shortDescription,
            posterLink = value.poster(Orientation.LANDSCAPE),
            link = value.contentStream?.streamfilename?.let { Uri.parse(it) },
            isLive = isLive,
            decryptKey = value.objectType == ObjectType.CHANEL
        ).apply { t = value }
    }
}
