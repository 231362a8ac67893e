/*
 * Turns each emitted UTXO list into a map from token type to count and forwards one map per list
 * downstream.
 */
package com.cyrivio.kuira.core.indexer.utxo

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Internal collector for transforming UTXO list to token counts.
 */
internal class UtxoCountsCollector(
    private val downstream: FlowCollector<Map<String, Int>>
) : FlowCollector<List<UnshieldedUtxoEntity>> {
    override suspend fun emit(value: List<UnshieldedUtxoEntity>) {
        // Types A, A, B give {A=2, B=1}, and an empty list emits an empty map.
        val counts = value
            .groupBy { it.tokenType }
            .mapValues { it.value.size }
        downstream.emit(counts)
    }
}
