/*
 * Lists the actions that a Notification can carry in its action field.
 */
package com.api.model.notification

 enum class  NotificationAction{
    RENEW,
    VIEW,
    PURCHASE,
    REDEEM,
    UPGRADE,
    NONE,
    TICKET,
    CONTENT,
    DEEPLINK,
    PLAN
}
