/*
 * Each list from the source flow becomes a map from token type to the BigInteger sum of its UTXO
 * values, emitted in the collector's coroutine as it arrives.
 */
package com.cyrivio.kuira.core.indexer.utxo

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePendingBalanceFlow(
    private val source: Flow<List<UnshieldedUtxoEntity>>,
) : Flow<Map<String, BigInteger>> {
    override suspend fun collect(collector: FlowCollector<Map<String, BigInteger>>) {
        source.collect {
            // Summation is identical to ObserveBalanceFlow; token types with no entities get no
            // key at all rather than a zero entry.
            collector.emit(it.groupBy { utxo -> utxo.tokenType }.mapValues { (_, utxos) -> utxos.fold(BigInteger.ZERO) { acc, utxo -> acc.add(utxo.value.toBigInteger()) } })
        }
    }
}
