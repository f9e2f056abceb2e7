/*
 * Models one content record as stored in the Firebase Realtime Database, possibly with nested
 * episode records keyed by string, and carries it between Android components as a Parcel. Firebase
 * reads fields through the @PropertyName keys, while toMap builds the map written back and drops
 * most null fields. clearWatchList and updatePosterAndTitile change the record in place, and
 * clearWatchList recurses through every episode. writeToParcel and createFromParcel share one
 * field sequence, with a 0/1 presence int before each nullable number, Boolean or nested object,
 * and episodes nest whole FireContent records recursively.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.common.util.SubscriberUtils
import com.api.model.content.Content
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import java.util.HashMap
import java.util.LinkedHashMap

@Keep
@IgnoreExtraProperties
public data class FireContent(
    @field:PropertyName("objectid")
    public var objectid: String? = null,
    @field:PropertyName("objecttype")
    public var objecttype: String? = null,
    @field:PropertyName("category")
    public var category: String? = null,
    @field:PropertyName("genre")
    public var genre: String? = null,
    @field:PropertyName("title")
    public var title: String? = null,
    @field:PropertyName("seriesid")
    public var seriesid: String? = null,
    @field:PropertyName("seasonnum")
    public var seasonnum: Int? = null,
    @field:PropertyName("episodenum")
    public var episodenum: Int? = null,
    @field:PropertyName("updatedat")
    public var updatedat: Long? = null,
    @field:PropertyName("status")
    public var status: String? = null,
    @field:PropertyName("contentstatus")
    public var contentstatus: String? = null,
    @field:PropertyName("duration")
    public var duration: Int? = null,
    @field:PropertyName("watchedduration")
    public var watchedduration: Long? = null,
    @field:PropertyName("likestatus")
    public var likestatus: String? = null,
    @field:PropertyName("poster")
    public var poster: FirePoster? = null,
    @field:PropertyName("inwatchlist")
    public var inwatchlist: Boolean? = null,
    @field:PropertyName("rating")
    public var rating: Double? = null,
    @field:PropertyName("episodes")
    public var episodes: Map<String, FireContent>? = null,
    @field:PropertyName("like")
    public var like: Count? = null,
    @field:PropertyName("dislike")
    public var dislike: Count? = null,
    public var isSelected: Boolean? = null,
    public var seriesName: String? = null,
    @field:PropertyName("nextepisodeid")
    public var nextepisodeid: String? = null,
    @field:PropertyName("displaylanguage")
    public var displaylanguage: String? = null
) : Parcelable {

    // Returns this so the call can be chained or passed on. It sets inwatchlist to false and
    // stamps updatedat with SubscriberUtils.currentTime(), and each nested episode gets its own
    // timestamp from its own call.
    @Exclude
    public fun clearWatchList(): FireContent {
        inwatchlist = false
        updatedat = SubscriberUtils.currentTime()
        // The isNotEmpty check guards the !! below, and a null or empty map is left as it is.
        if (episodes?.isNotEmpty() == true) {
            // The episodes map is replaced with a new one; each entry is carried over with its
            // watchlist flag cleared as well.
            val episodes = LinkedHashMap<String, FireContent>()
            // Each episode instance is also modified in place, and the LinkedHashMap keeps the
            // source map's iteration order.
            for (entry in this.episodes!!) {
                episodes[entry.key] = entry.value.clearWatchList()
            }
            this.episodes = episodes
        }
        return this
    }

    // Picks the poster string for the requested orientation, or null when no poster is set. The
    // when has no else branch, so a new Orientation value would need its own branch here.
    @Exclude
    public fun poster(orientation: Orientation): String? {
        return when (orientation) {
            Orientation.PORTRAIT -> poster?.portrait
            Orientation.LANDSCAPE -> poster?.landscape
            Orientation.SQUARE -> poster?.square
        }
    }

    // Rebuilds poster from all three orientations of content, replacing any earlier poster object,
    // and always overwrites title. seriesName is copied only when content has a non-empty
    // seriesid, so an item outside a series keeps its current seriesName.
    @Exclude
    public fun updatePosterAndTitile(content: Content) {
        this.poster = FirePoster(
            portrait = content.poster(Orientation.PORTRAIT),
            landscape = content.poster(Orientation.LANDSCAPE),
            square = content.poster(Orientation.SQUARE)
        )
        if (!content.seriesid.isNullOrEmpty()) {
            seriesName = content.seriesName
        }
        title = content.title
    }

    // Builds a HashMap for writing to Firebase. Most keys appear only when their field is
    // non-null, but status and duration are always put, null included, and isSelected and
    // seriesName are never included.
    @Exclude
    public fun toMap(): MutableMap<String, Any?> {
        val result: MutableMap<String, Any?> = HashMap()
        if (objectid != null) result["objectid"] = objectid as Any
        if (objecttype != null) result["objecttype"] = objecttype as Any
        if (category != null) result["category"] = category as Any
        if (genre != null) result["genre"] = genre as Any
        if (title != null) result["title"] = title as Any
        if (seriesid != null) result["seriesid"] = seriesid as Any
        if (seasonnum != null) result["seasonnum"] = seasonnum as Any
        if (episodenum != null) result["episodenum"] = episodenum as Any
        if (updatedat != null) result["updatedat"] = updatedat as Any
        result["status"] = status
        if (contentstatus != null) result["contentstatus"] = contentstatus as Any
        result["duration"] = duration
        // poster is stored as a nested map that holds only its non-null orientations.
        if (likestatus != null) result["likestatus"] = likestatus as Any
        poster?.let { poster ->
            result["poster"] = poster.toMap()
        }
        if (inwatchlist != null) result["inwatchlist"] = inwatchlist as Any

        // The watchedduration key is always present in the result. Its value is kept only when
        // it is not null and is otherwise stored as an explicit null.
        if (watchedduration != null) {
            result["watchedduration"] = watchedduration
        } else {
            result["watchedduration"] = null
        }
        if (rating != null) result["rating"] = rating as Any
        // episodes goes in as the map of FireContent objects itself and is not converted through
        // toMap.
        if (episodes != null) result["episodes"] = episodes as Any
        like?.let { like ->
            result["like"] = like.toMap()
        }
        dislike?.let { dislike ->
            result["dislike"] = dislike.toMap()
        }
        if (nextepisodeid != null) result["nextepisodeid"] = nextepisodeid as Any
        if (displaylanguage != null) result["displaylanguage"] = displaylanguage as Any
        if (displaylanguage != null) result["displaylanguage"] = displaylanguage as Any
        return result
    }

    // Returns the episodes in the map's iteration order, or an empty list when episodes is null.
    @Exclude
    public fun episodeList(): List<FireContent> {
        return episodes?.values?.toList() ?: emptyList<FireContent>()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in exactly the order createFromParcel reads them. Strings go straight through
    // writeString, which accepts null, while each nullable number, Boolean or object gets a 0/1
    // marker first. Reordering either side shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(objectid)
        dest.writeString(objecttype)
        dest.writeString(category)
        dest.writeString(genre)
        dest.writeString(title)
        dest.writeString(seriesid)
        if (seasonnum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seasonnum!!)
        }
        if (episodenum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(episodenum!!)
        }
        if (updatedat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(updatedat!!)
        }
        dest.writeString(status)
        dest.writeString(contentstatus)
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(duration!!)
        }
        if (watchedduration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(watchedduration!!)
        }
        dest.writeString(likestatus)
        if (poster == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            poster!!.writeToParcel(dest, flags)
        }
        // A Boolean takes two ints: inwatchlist true writes 1 then 1, false writes 1 then 0, and
        // null writes a single 0.
        if (inwatchlist == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (inwatchlist!!) 1 else 0)
        }
        if (rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(rating!!)
        }
        // Episodes are written as a marker, a count, and then a key string followed by a full
        // nested FireContent for each entry. For example, two episodes write 1, 2, key, record,
        // key, record.
        if (episodes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(episodes!!.size)
            episodes!!.forEach { (key, value) ->
                dest.writeString(key)
                value.writeToParcel(dest, flags)
            }
        }
        if (like == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            like!!.writeToParcel(dest, flags)
        }
        if (dislike == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dislike!!.writeToParcel(dest, flags)
        }
        if (isSelected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSelected!!) 1 else 0)
        }
        dest.writeString(seriesName)
        dest.writeString(nextepisodeid)
        dest.writeString(displaylanguage)
    }

    public companion object CREATOR : Parcelable.Creator<FireContent> {
        /**
         * Kotlin evaluates the named arguments in the order written here, which matches the
         * writeToParcel sequence, so each readInt marker is consumed just before the value it
         * guards.
         */
        override fun createFromParcel(parcel: Parcel): FireContent {
            return FireContent(
                objectid = parcel.readString(),
                objecttype = parcel.readString(),
                category = parcel.readString(),
                genre = parcel.readString(),
                title = parcel.readString(),
                seriesid = parcel.readString(),
                seasonnum = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                episodenum = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                updatedat = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                status = parcel.readString(),
                contentstatus = parcel.readString(),
                duration = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                watchedduration = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                likestatus = parcel.readString(),
                poster = if (parcel.readInt() == 0) {
                    null
                } else {
                    FirePoster.CREATOR.createFromParcel(parcel)
                },
                inwatchlist = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                rating = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                episodes = if (parcel.readInt() == 0) {
                    null
                } else {
                    val length: Int = parcel.readInt()
                    // readString returns String?, so keys are collected in a nullable-keyed map
                    // and then cast. mutableMapOf keeps the written order, and each episode is
                    // read by a recursive createFromParcel call.
                    val tmpEpisodes: MutableMap<String?, FireContent> = mutableMapOf()
                    for (i in 0 until length) {
                        tmpEpisodes[parcel.readString()] = createFromParcel(parcel)
                    }
                    @Suppress("UNCHECKED_CAST")
                    (tmpEpisodes as Map<String, FireContent>)
                },
                like = if (parcel.readInt() == 0) {
                    null
                } else {
                    Count.CREATOR.createFromParcel(parcel)
                },
                dislike = if (parcel.readInt() == 0) {
                    null
                } else {
                    Count.CREATOR.createFromParcel(parcel)
                },
                isSelected = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                seriesName = parcel.readString(),
                nextepisodeid = parcel.readString(),
                displaylanguage = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FireContent?> {
            return arrayOfNulls(size)
        }
    }
}
