/*
 * Holds a profile count and its list, comparing and hashing by both, where list comparison uses
 * Profile equality on profileId alone.
 */
package com.api.model.subscriber

import androidx.annotation.Keep

/**
 * A POJO model maintains the subscriber profile list detail.
 */
@Keep
data class ProfileList(
        val totalCount: Int,
        val data: List<Profile>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProfileList) {
            return false
        }
        if (totalCount != other.totalCount) {
            return false
        }
        // Lists compare element by element in order, so the same profiles reordered are unequal.
        if (data != other.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The count is weighted by 31 so that it and the list hash both shape the result.
        return totalCount * 31 + data.hashCode()
    }

    override fun toString(): String {
        return "ProfileList(totalCount=$totalCount, data=$data)"
    }
}
