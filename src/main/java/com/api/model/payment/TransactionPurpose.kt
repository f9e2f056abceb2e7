/*
 * Enumerates five transaction purposes, including renewal, upgrade and verification.
 */
package com.api.model.payment

enum class TransactionPurpose {
    SUBSCRIPTION,
    RENEW,
    UPGRADE,
    PURCHASE,
    VERIFY
}
