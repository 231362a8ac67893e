/*
 * Sums unshielded UTXO entities into one balance per token type, emitting a fresh map for every
 * list the source flow emits. Totals are BigInteger, so large sums never overflow.
 */
package com.cyrivio.kuira.core.indexer.utxo

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveBalanceFlow(
    private val source: Flow<List<UnshieldedUtxoEntity>>,
) : Flow<Map<String, BigInteger>> {
    override suspend fun collect(collector: FlowCollector<Map<String, BigInteger>>) {
        source.collect {
            // Entities are grouped by token type and folded from zero, so a list with values 5 and
            // 7 of one type yields 12 for that key, and an empty list emits an empty map.
            collector.emit(it.groupBy { utxo -> utxo.tokenType }.mapValues { (_, utxos) -> utxos.fold(BigInteger.ZERO) { acc, utxo -> acc.add(utxo.value.toBigInteger()) } })
        }
    }
}
