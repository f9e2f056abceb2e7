/*
 * Stores media in a sparse array keyed by season number and walks one season at a time with a
 * cursor. Raw items pass through the MediaCreator before they are stored. The season and index
 * fields choose the list that next, previous, peek and getMedia read; setIndex moves both, while
 * clear empties storage and resets only the index.
 */
package com.melvebex.player.core.media

import androidx.collection.SparseArrayCompat
import androidx.collection.contains

class MediaProvider<T>(private val mediaCreator: MediaCreator<T>) : Provider<T> {
    /**
     * Season that the cursor reads; it starts at 1, matching Provider's default season.
     */
    private var season: Int = 1
    /**
     * Cursor position: the slot next() returns; previous() returns the slot before it.
     */
    private var index: Int = 0

    /**
     * Only moveToNext and moveToPrevious assign this; clear and setIndex leave it unchanged.
     */
    override var media: Media<T>? = null
        private set

    private val sparseArray = SparseArrayCompat<MutableList<Media<T>>>(1)

    private fun seasonListEraser() = sparseArray.clear()

    override fun addAll(list: List<T>, season: Int): Provider<T> {
        // Appends to the season's existing list, or to a new list when the season has none; an
        // empty input stores nothing.
        if (list.isNotEmpty()) {
            val created = mediaCreator.create(list)
            var seasonList = sparseArray.get(season, null)

            if (seasonList == null) {
                seasonList = mutableListOf()
            }

            seasonList.addAll(created)
            sparseArray.put(season,  seasonList)
        }
        return this
    }

    override fun addMedia(t: T?, index: Int, season: Int): Provider<T> {
        if (t != null) {
            val created = mediaCreator.create(t)
            var seasonList = sparseArray.get(season, null)

            if (seasonList == null) {
                seasonList = mutableListOf()
            }

            // -1 appends, and an index inside the list inserts and shifts later items. A larger
            // index adds nothing: with 3 items, index 3 is dropped, yet the season is still
            // registered.
            if (index == -1) {
                seasonList.add(created)
            } else {
                if (index <= (seasonList.size - 1)) {
                    seasonList.add(index, created)
                }
            }

            sparseArray.put(season, seasonList)
        }
        return this
    }

    override fun clear(): Provider<T> {
        seasonListEraser()
        index = 0
        return this
    }

    override fun getList(): MutableList<Media<T>> {
        return mediaList()
    }

    private fun createExceptionMessage(mediaList: List<Media<T>>): String {
        return "Index(${index()}) not found, in Season(${seasonNo()}). List Size -> ${mediaList.size} "
    }

    @Suppress("UNCHECKED_CAST")
    private fun toTypeList(mediaList: MutableList<Media<T>>): MutableList<T> {
        return mediaList.map { it.t as T }.toMutableList()
    }

    override fun getMedia(index: Int): Media<T> {
        val list = mediaList()

        // Only -1 and exactly the list size get this message; other out-of-range values fail in
        // the list lookup itself.
        return if (index == -1 || index == (list.size)) {
            throw ArrayIndexOutOfBoundsException("Invalid index $index")
        } else {
            list[index]
        }
    }

    override fun hasNext(): Boolean {
        val mediaList = mediaList()
        return index < mediaList.size
    }

    override fun hasPrevious(): Boolean {
        return index > 0
    }

    /**
     * Also true for a season the cursor has only read, because mediaList() registers an empty list
     * for it.
     */
    override fun hasSeason(seasonNo: Int): Boolean = seasonNo in sparseArray

    override fun immutableList(): List<T> = toTypeList(getList()).toList()

    override fun index(): Int {
        return index
    }

    override fun moveToNext() {
        media = next()
    }

    override fun moveToPrevious() {
        media = previous()
    }

    /**
     * Reads first and then advances, while previous() steps back before reading. From index 0,
     * next() returns item 0 and leaves the cursor at 1; previous() then returns item 0 again.
     */
    private fun next(): Media<T> {
        val mediaList = mediaList()
        if (hasNext()) {
            val mediaT = mediaList[index]
            index += 1
            return mediaT
        }
        throw NoSuchElementException(createExceptionMessage(mediaList))
    }

    // List of the current season, registering an empty one when the season has none yet.
    private fun mediaList() =
        sparseArray.get(season) ?: mutableListOf<Media<T>>().also { sparseArray.put(season, it) }

    private fun previous(): Media<T> {
        val mediaList = mediaList()
        if (hasPrevious()) {
            index -= 1

            return mediaList[index]
        }
        throw NoSuchElementException(createExceptionMessage(mediaList))
    }

    override fun peek(): Media<T> {
        val mediaList = mediaList()
        if (hasNext()) {
            return mediaList[index]
        }
        throw NoSuchElementException(createExceptionMessage(mediaList))
    }

    /**
     * Unlike the cursor methods, this never registers an empty season.
     */
    override fun peekList(season: Int): List<Media<T>> {
        return sparseArray.get(season, null) ?: emptyList()
    }

    override fun seasonNo(): Int = season

    override fun set(t: T?, index: Int, season: Int): Provider<T> {
        // -1 or a null value does nothing. Any other index must already exist, so on a season with
        // no list every index fails.
        if (index == -1 || t == null)
            return this
        val created = mediaCreator.create(t)
        var seasonList = sparseArray.get(season, null)

        if (seasonList == null) {
            seasonList = mutableListOf()
        }

        seasonList[index] = created

        sparseArray.put(season, seasonList)
        return this
    }

    override fun setIndex(index: Int, season: Int): Provider<T> {
        // Stored without checking it against the season's list.
        this.index = index
        if (this.season != season) {
            this.season = season
        }
        return this
    }

    override fun set(list: List<T>, season: Int): Provider<T> {
        if (list.isNotEmpty()) {
            val created = mediaCreator.create(list)
            // Replaces the whole season list, so MediaCreator.create(list) must return a mutable
            // list for this cast; an empty input keeps the old list.
            sparseArray.put(season, created as MutableList<Media<T>>)
        }
        return this
    }
}
