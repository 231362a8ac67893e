/*
 * Recomputes an address's dust balance once per block: the indexer's block subscription drives it,
 * each block triggers a dust-state sync and then a balance read, and the resulting balance is
 * emitted.
 */
package com.cyrivio.kuira.core.indexer.sync

import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.repository.DustRepository
import java.math.BigInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps an address's dust in step with the chain: on every new block it syncs the dust state and
 * emits the dust balance.
 */
@Singleton
class DustSubscriptionManager @Inject constructor(
    private val indexerClient: IndexerClient,
    private val dustRepository: DustRepository,
) {
    fun startSubscription(address: String, dustSeed: ByteArray): Flow<BigInteger> =
        indexerClient.subscribeToBlocks().map {
            // map handles one block at a time, so the balance read always follows the sync for the
            // same block; the block value itself is not used.
            dustRepository.syncDustState(address, dustSeed)
            dustRepository.getCurrentBalance(address)
        }
}
