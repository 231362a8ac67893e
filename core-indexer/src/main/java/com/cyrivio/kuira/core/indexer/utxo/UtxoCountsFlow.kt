package com.cyrivio.kuira.core.indexer.utxo

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Provides UTXO counts per token type as a cold [Flow].
 *
 * Collects the UTXO flow and transforms it to a token-to-count map.
 */
internal class UtxoCountsFlow(
    private val source: Flow<List<UnshieldedUtxoEntity>>
) : Flow<Map<String, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Int>>) {
        // Each collect re-collects the source, emitting one count map per source list, in order.
        source.collect(UtxoCountsCollector(collector))
    }
}
