package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import kotlinx.coroutines.flow.Flow

/**
 * Client of the Midnight indexer's GraphQL API.
 */
interface IndexerClient {
    /** New blocks as they are produced, starting with the current tip. */
    fun subscribeToBlocks(): Flow<BlockInfo>

    /** The address's unshielded transactions from [transactionId] on, then live ones. */
    fun subscribeToUnshieldedTransactions(address: String, transactionId: Int = 0): Flow<UnshieldedTransactionUpdate>

    /** Dust ledger events from [fromId] on; completes after the event that reaches maxId. */
    fun queryDustEvents(fromId: Long): Flow<RawLedgerEvent>

    /** Dust ledger events from [fromId] up to the tip, in id order. */
    suspend fun queryDustEventsDelta(fromId: Long): List<RawLedgerEvent>

    /** Zswap ledger events from [fromId] up to the tip, in id order. */
    suspend fun queryZswapEvents(fromId: Long): List<RawLedgerEvent>

    /** Releases the connections. */
    fun close()
}
