/*
 * Pairs a list of tickets with a nullable totalcount value.
 */
package com.api.model.ticket

data class TicketData(
    val totalcount: Int?,
    val data: List<Ticket>
)
