package com.cyrivio.kuira.core.indexer.model

import kotlinx.serialization.Serializable

/**
 * Transaction type enum.
 */
@Serializable
enum class TransactionType {
    /**
     * Regular user transaction.
     */
    RegularTransaction,

    /**
     * System transaction.
     */
    SystemTransaction
}
