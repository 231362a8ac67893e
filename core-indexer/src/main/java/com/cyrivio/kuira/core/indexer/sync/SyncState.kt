package com.cyrivio.kuira.core.indexer.sync

/**
 * Represents the current synchronization state of the wallet.
 *
 * This sealed class tracks the wallet's progress through different synchronization phases.
 */
sealed class SyncState {
    /**
     * Wallet is establishing connection to the Indexer.
     */
    object Connecting : SyncState()

    /**
     * Wallet is actively processing transactions from the Indexer.
     *
     * @property processedCount Number of transactions processed so far
     * @property currentTransactionId ID of the transaction currently being processed
     */
    data class Syncing(
        val processedCount: Int,
        val currentTransactionId: Int,
    ) : SyncState()

    /**
     * Wallet is fully synchronized with the Indexer.
     *
     * @property highestTransactionId The ID of the most recent transaction processed
     */
    data class Synced(
        val highestTransactionId: Int,
    ) : SyncState()

    /**
     * An error occurred during synchronization.
     *
     * @property message Human-readable error description
     */
    data class Error(
        val message: String,
    ) : SyncState()
}
