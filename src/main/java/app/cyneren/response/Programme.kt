/*
 * Holds one programme's fields as nullable strings, and startTime and endTime can be reassigned.
 */
package app.cyneren.response

data class Programme(
    val channelId: String?,

    val start: String?,

    val end: String?,

    val title: String?,

    val desc: String?,

    var startTime: String?,

    var endTime: String?,
)
