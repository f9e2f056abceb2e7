/*
 * Abstract subscriber storage: the subscriber is read as a nullable value or as LiveData,
 * alongside writes, clear, and a per-subscriber profile id that is updated and observed.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import com.api.model.subscriber.Subscriber

/**
 * DAO Class for subscriber
 */

abstract class SubscriberDao {

    abstract fun insert(subscriber: Subscriber)

    abstract fun deleteSubscriber(subscriber: Subscriber)

    abstract fun updateSubscriber(subscriber: Subscriber)

    abstract fun clear()

    abstract fun getSubscriber(): Subscriber?

    abstract fun getSubscriberLiveData(): LiveData<Subscriber?>


    abstract fun updateProfileId(profileId: String, subscriberId: String)

    abstract fun getProfileId(): LiveData<String?>
}
