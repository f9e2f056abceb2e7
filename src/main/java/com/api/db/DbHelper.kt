/*
 * Declares the Room database whose abstract accessors Room implements, handing AppDatabase one DAO
 * each for subscribers, searches, notifications, profiles and tickets.
 */
package com.api.db

import androidx.room.RoomDatabase

import com.api.db.dao.NotificationDao
import com.api.db.dao.ProfileDao
import com.api.db.dao.SearchDao
import com.api.db.dao.SubscriberDao
import com.api.db.dao.TicketDao

abstract class DbHelper : RoomDatabase() {
    abstract fun subscriberDao(): SubscriberDao

    abstract fun searchDao(): SearchDao

    abstract fun notificationDao(): NotificationDao

    abstract fun profileDeo(): ProfileDao

    abstract fun ticketDao(): TicketDao
}
