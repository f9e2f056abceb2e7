/*
 * Glide transformation that cuts one thumbnail tile out of a scrubbing sprite sheet for a given
 * playback position. The offsets are worked out once, from the first entry's column count,
 * interval and tile size. They then drive the crop, the cache key, equals and hashCode, so
 * transforms for the same tile are equal and share a cache key.
 */
package app.player.ui

import android.graphics.Bitmap
import com.api.model.Scrubbing
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class ScrubbingThumbnailTransform(position: Long, scrubbing: List<Scrubbing>?) :
    BitmapTransformation() {

    private var scrubbings = scrubbing
    private var columnCount = 0
    private var frameIndex = 0
    private var row = 0
    private var offsetX = 0
    private var offsetY = 0

    init {
        // Locate the tile for this position within the sprite sheet
        columnCount = scrubbing!!.first().column!!.toInt()
        // For example, interval 10000, 4 columns and 160x90 tiles: position 55000 gives frame 5,
        // row 1, offsetX 160, offsetY 90.
        frameIndex = (position.toInt() / scrubbing.first().interval!!.toInt())
        row = frameIndex / columnCount
        offsetX =
            ((frameIndex - (row * columnCount)) * scrubbing.first().width!!.toInt())
        offsetY = row * scrubbing.first().height!!.toInt()
    }

    /**
     * The two offsets make up the key and must stay in step with equals and hashCode.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            ByteBuffer.allocate(8).putInt(offsetX).putInt(offsetY)
                .array()
        )
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = scrubbings?.first()?.width?.toInt()
        val height = scrubbings?.first()?.height?.toInt()
        return Bitmap.createBitmap(
            toTransform,
            offsetX,
            offsetY,
            width!!,
            height!!
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ScrubbingThumbnailTransform) {
            offsetX == other.offsetX && offsetY == other.offsetY
        } else false
    }

    override fun hashCode(): Int {
        var result = offsetX
        result = 31 * result + offsetY
        return result
    }
}
