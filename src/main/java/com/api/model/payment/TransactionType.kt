/*
 * Enumerates three transaction types: new, renew and subscription.
 */
package com.api.model.payment

enum class TransactionType {
    NEW,
    RENEW,
    SUBSCRIPTION
}
