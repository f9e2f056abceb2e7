/*
 * Models one content item as Gson reads it from the JSON keys in its annotations and as Parcelize
 * passes it between components. The blank constructor builds an empty placeholder marked by the
 * blank flag. The top-level helpers read the title, check the category and pick poster files from
 * an item.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.Stream
import com.api.model.config.SubContents
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Content(
    @SerializedName("objectid")
    val objectid: String = "",
    @SerializedName("objecttype")
    val objectType: ObjectType? = null,
    @SerializedName("category")
    val category: CategoryType? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("defaulttitle")
    val defaulttitle: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("shortdescription")
    val shortDescription: String? = null,
    @SerializedName("longdescription")
    val longDescription: String? = null,
    @SerializedName("genre")
    val genre: String? = null,
    @SerializedName("defaultgenre")
    val defaultgenre: String? = null,
    @SerializedName("subgenre")
    val subgenre: List<String>? = null,
    @SerializedName("contentlanguage")
    val contentLanguage: List<String>? = null,
    @SerializedName("productionyear")
    val productionYear: String? = null,
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("seriesid")
    val seriesid: String? = null,
    @SerializedName("seriesname")
    var seriesName: String? = null,
    @SerializedName("seasonid")
    val seasonid: String? = null,
    @SerializedName("seasonnum")
    val seasonNum: Int? = null,
    @SerializedName("seasoncount")
    val seasonCount: String? = null,
    @SerializedName("episodenum")
    val episodeNum: String? = null,
    @SerializedName("episodecount")
    val episodeCount: Int? = null,
    @SerializedName("objectstatus")
    val objectstatus: ObjectStatus? = null,
    @SerializedName("objecttag")
    val objectTag: List<String>? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("pgrating")
    val pgRating: String? = null,
    @SerializedName("numviews")
    val numviews: Long? = null,
    @SerializedName("poster")
    val poster: List<Poster>? = null,
    @SerializedName("posterlink")
    val posterLink: String? = null,
    @SerializedName("profilepic")
    val profilepic: String? = null,
    @SerializedName("castncrew")
    var castncrew: CastCrew? = null,
    @SerializedName("castncrewid")
    val castncrewid: String? = null,
    @SerializedName("castncrewname")
    val castncrewname: String? = null,
    @SerializedName("contentdetails")
    val listDetails: List<ContentDetails>? = null,
    @SerializedName("stream")
    var contentStream: Stream? = null,
    @SerializedName("trailer")
    var trailer: List<Trailer>? = null,
    @SerializedName("skip")
    val skip: List<Skip>? = null,
    @SerializedName("idepgchannel")
    val idepgchannel: String? = null,
    @SerializedName("livechannelgenreid")
    val liveChannelGenreId: String? = null,
    @SerializedName("livechannelgenretitle")
    val liveChannelGenreTitle: String? = null,
    @SerializedName("itemlist")
    val itemList: List<String>? = null,
    val subContents: SubContents? = null,
    @SerializedName("istrailer")
    val isTrailer: Boolean = false,
    val isGenre: Boolean? = false,
    val isPlan: Boolean? = null,
    @SerializedName("planid")
    val planid: String? = null,
    val isAdded: Boolean = false,
    var isSelected: Boolean? = null,
    val track: String? = null,
    var videoSize: Long? = null,
    var profileId: String? = null,
    var subscriberId: String? = null,
    val genreid: String? = null,
    val isDecking: Boolean = false,
    val name: String? = null,
    val isTab: Boolean = false,
    val isSubContent: Boolean = false,
    val blank: Boolean = false,
    val metacontent: MetaContent? = null,
    val advisory: String? = null
) : Parcelable {

    // Builds a placeholder with an empty objectid and the given blank flag, and every other field
    // at its default.
    constructor(blank: Boolean) : this(objectid = "", blank = blank)

    // Returns the blank flag rather than testing any text for emptiness.
    fun isBlank(): Boolean = blank
}

/**
 * The first file of the first poster with the given orientation; null when there is none.
 */
fun Content.poster(orientation: Orientation): String? =
    poster?.firstOrNull { it.orientation == orientation }?.filelist?.firstOrNull()?.fileName

/**
 * The channel title is simply the item's title.
 */
fun Content.getChannelTitle(): String? = title

/**
 * The JvmName gives this getter its own JVM name, so it does not clash with the static
 * getChannelTitle that the extension function compiles to.
 */
val Content.channelTitle: String?
    @JvmName("channelTitleOf") get() = getChannelTitle()

/**
 * True only when category is MUSIC, and a null category gives false; isTypeRadio works the same
 * way for RADIO.
 */
fun Content.isTypeMusic(): Boolean = category == CategoryType.MUSIC

fun Content.isTypeRadio(): Boolean = category == CategoryType.RADIO

/**
 * Returns an empty map on each call, so the detail request gets no extra parameters.
 */
fun createAdditionalParamForDetailApi(): Map<String, String> = emptyMap()
