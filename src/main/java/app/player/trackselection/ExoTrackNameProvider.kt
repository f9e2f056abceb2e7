/*
 * Builds the text shown for each player track, naming type-2 tracks by resolution and all others
 * by language plus role labels. getTrackName picks the path from the MIME-derived track type and
 * falls back to codecs, dimensions and audio fields. Any empty result becomes the unknown-track
 * string.
 */
package app.player.trackselection

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.ui.common.AppConstants
import com.api.db.PrefManager
import com.google.android.exoplayer2.Format
import com.melvebex.player.exo.track.TrackNameProvider
import com.streamnxt.plus.R
import com.google.android.exoplayer2.util.MimeTypes
import java.util.Locale

/**
 * A [TrackNameProvider] that derives user facing names for player tracks.
 */
class ExoTrackNameProvider(private val context: Context) : TrackNameProvider {
    private val resources: Resources = context.resources

    private fun buildTrackLabel(format: Format): String {
        val trackName = if (!TextUtils.isEmpty(format.language)
                && "und" != format.language) {
            val langCode = format.language
            // When AppConstants.isEnabled is set, the code is parsed as a BCP 47 tag; otherwise it
            // goes straight to the Locale constructor.
            val inputLocale = if (AppConstants.isEnabled)
                Locale.forLanguageTag(langCode ?: "") else
                Locale(langCode ?: "")
            // The language name is written in the user's saved language from PrefManager, not in
            // the device locale.
            val userSelectedLocale = Locale(PrefManager(context).languageCode)
            inputLocale.getDisplayName(userSelectedLocale)
        } else {
            ""
        }
        var trackType =
                if (format.roleFlags and 2 != 0)
                    resources.getString(R.string.exo_track_role_alternate)
                else
                    ""
        if (format.roleFlags and 4 != 0) {
            trackType = joinNonEmpty(trackType, resources.getString(R.string.exo_track_role_supplementary))
        }
        if (format.roleFlags and 8 != 0) {
            trackType = joinNonEmpty(trackType, resources.getString(R.string.exo_track_role_commentary))
        }
        if (format.roleFlags and 0x440 != 0) {
            trackType = joinNonEmpty(trackType, resources.getString(R.string.exo_track_role_closed_captions))
        }
        var label = joinNonEmpty(trackName, trackType)
        if (TextUtils.isEmpty(label)) {
            // Both a null and an empty format label yield an empty string here, and getTrackName
            // then substitutes the unknown-track text.
            label = if (TextUtils.isEmpty(format.label)) "" else format.label
                    ?: resources.getString(R.string.exo_track_unknown)
        }
        return label
    }

    private fun joinNonEmpty(vararg items: String): String {
        // For example, ("English", "Commentary") folds to "English" and then to exo_item_list
        // formatted with both, while empty items are skipped, so ("", "") gives "".
        return items.fold("") { acc, item ->
            if (item.isNotEmpty()) {
                if (TextUtils.isEmpty(acc)) item else resources.getString(R.string.exo_item_list, acc, item)
            } else {
                acc
            }
        }
    }

    override fun getTrackName(format: Format): CharSequence {
        var trackType = MimeTypes.getTrackType(format.sampleMimeType)
        // -1 means the sample MIME type gave no track type.
        if (trackType == -1) {
            // Fall back to inferring the track type from the format's other fields.
            trackType = when {
                MimeTypes.getVideoMediaMimeType(format.codecs) != null -> 2
                MimeTypes.getAudioMediaMimeType(format.codecs) != null -> 1
                format.width != -1 || format.height != -1 -> 2
                format.channelCount != -1 || format.sampleRate != -1 -> 1
                else -> -1
            }
        }
        var name: CharSequence = when (trackType) {
            // Only this path reads width and height; type 1, type 3 and any other type all go
            // through buildTrackLabel.
            2 -> buildResolutionString(format)
            1 -> buildTrackLabel(format)
            3 -> buildTrackLabel(format)
            else -> buildTrackLabel(format)
        }
        if (name.isEmpty()) {
            name = resources.getString(R.string.exo_track_unknown)
        }
        return name
    }

    private fun buildResolutionString(format: Format): CharSequence {
        val width = format.width
        val height = format.height
        // For example, a 1280x720 format gives exo_hd_format with "720", 854x480 gives "480p", and
        // a missing dimension gives "", which is later shown as unknown.
        return if (width == -1 || height == -1) ""
        else if (height == 720 || height == 1080) {
            SpannableStringBuilder(resources.getString(R.string.exo_hd_format, "$height"))
        } else "${height}p"
    }
}
