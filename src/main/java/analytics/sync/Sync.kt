/*
 * Identifies a stored event by its integer ID for the sync queue.
 */
package analytics.sync

data class Sync(val eventId: Int)
