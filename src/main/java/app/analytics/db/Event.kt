package app.analytics.db

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * Event
 *
 * Room entity representing an analytics event stored locally.
 *
 * @param property JSON representation of the event.
 */
@Entity(tableName = "Event")
class Event(
    @ColumnInfo(name = "event_property") var property: JSONObject,
) {
    /**
     * Auto-generated primary key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    @NonNull
    var eventId: Int = 0

    /**
     * @suppress
     */
    override fun toString(): String {
        return "Event(property=$property)"
    }

    /**
     * @suppress
     */
    override fun equals(other: Any?): Boolean {
        // Equality and hashing use only property, so eventId is ignored.
        if (this === other) return true
        if (other !is Event) return false
        return property == other.property
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        // Must match equals, which compares property alone.
        return property.hashCode()
    }
}
