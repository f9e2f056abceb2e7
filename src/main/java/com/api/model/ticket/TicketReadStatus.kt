/*
 * Tracks mutable comment, attachment and unread-message data for one requestId.
 */
package com.api.model.ticket

class TicketReadStatus(
    val requestId: String,
    var commentCount: Int,
    var attachmentCount: Int,
    var unReadMessages: List<String>?
)
