/*
 * Abstract access to stored profiles: the count is observable LiveData, while the list and the
 * single-profile lookup return plain values.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import com.api.model.subscriber.Profile

/**
 * DAO Class for profileData
 */

abstract class ProfileDao {

    abstract fun getProfileCont(): LiveData<Int>

    abstract fun getProfileList(): List<Profile>

    abstract fun insert(profile: Profile)

    abstract fun getProfileByProfileId(profileId: String): Profile

    abstract fun updateProfile(profile: Profile)

    abstract fun clear()

}
