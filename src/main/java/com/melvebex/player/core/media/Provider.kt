/*
 * Contract for a media store keyed by season, with a cursor: the add and set calls fill per-season
 * lists, and the navigation calls read the season chosen by setIndex.
 */
package com.melvebex.player.core.media

interface Provider<T> {

    val media: Media<T>?

    fun getList(): MutableList<Media<T>>

    companion object{
        const val DEFAULT_INDEX = 0
        const val DEFAULT_SEASON_NO = 1
    }

    fun getMedia(index:Int):Media<T>

    fun hasNext(): Boolean

    fun hasPrevious(): Boolean

    fun index():Int

    fun immutableList(): List<T>

    fun moveToNext()

    fun moveToPrevious()

    fun peek(): Media<T>

    fun peekList(season:Int = DEFAULT_SEASON_NO): List<Media<T>>

    fun seasonNo(): Int

    fun clear(): Provider<T>

    fun setIndex(index: Int, season: Int = DEFAULT_SEASON_NO): Provider<T>

    fun set(t: T?, index: Int, season: Int = DEFAULT_SEASON_NO): Provider<T>

    fun set(list: List<T>, season: Int = DEFAULT_SEASON_NO): Provider<T>

    fun addAll(list: List<T>, season: Int = DEFAULT_SEASON_NO): Provider<T>

    /**
     * The default index of -1 means append to the season's list.
     */
    fun addMedia(t:T?, index: Int = -1, season:Int = DEFAULT_SEASON_NO): Provider<T>

    fun hasSeason(seasonNo: Int): Boolean
}
