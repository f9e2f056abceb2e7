/*
 * Stores search keys, read back for a given from value either once as a list or as observable
 * LiveData.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import com.api.model.Search

/**
 * DAO Class for user search key's
 */

interface SearchDao {

    fun insert(search: Search)

    fun deleteKey(search: Search)

    fun liveDataList(from: String): LiveData<List<Search>>

    fun list(from: String): List<Search>

    fun clearSearch()
}
