/*
 * Builds the app's Content model from a FireContent read from Firebase: scalar fields are copied
 * across, and a single landscape poster is attached.
 */
package com.api.model

import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.FileList
import com.api.model.content.ObjectStatus
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.Poster

import com.google.firebase.database.Exclude

/**
 * Firebase's Exclude annotation keeps a member out of database mapping.
 */
@Exclude
fun FireContent.createContent(): Content {
    // Enum names go through valueOf, which throws IllegalArgumentException on an unknown name; a
    // null duration becomes 0; the poster has one SD file.
    return Content(
        objectid = this.objectid ?: "",
        objectType = this.objecttype?.let { ObjectType.valueOf(it) },
        category = this.category?.let { CategoryType.valueOf(it) },
        title = this.title,
        seriesid = this.seriesid,
        seasonNum = this.seasonnum,
        episodeNum = this.episodenum?.toString(),
        objectstatus = this.contentstatus?.let { ObjectStatus.valueOf(it) },
        duration = this.duration ?:0,
        poster = listOf(
            Poster(
                orientation = Orientation.LANDSCAPE,
                filelist = listOf(FileList(poster(Orientation.LANDSCAPE), "SD"))
            )
        )
    )
}
