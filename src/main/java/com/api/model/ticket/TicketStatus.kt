/*
 * Lists the four ticket states: created, assigned, closed and open.
 */
package com.api.model.ticket

enum class TicketStatus {
    CREATED,
    ASSIGNED,
    CLOSED,
    OPEN
}
