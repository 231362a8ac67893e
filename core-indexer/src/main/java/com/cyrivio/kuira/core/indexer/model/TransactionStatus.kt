package com.cyrivio.kuira.core.indexer.model

import kotlinx.serialization.Serializable

/**
 * Transaction execution status on the Midnight blockchain.
 */
@Serializable
enum class TransactionStatus {
    /**
     * Transaction executed successfully.
     */
    SUCCESS,

    /**
     * Transaction execution failed.
     */
    FAILURE,

    /**
     * Transaction partially succeeded (some operations succeeded, some failed).
     */
    PARTIAL_SUCCESS
}
