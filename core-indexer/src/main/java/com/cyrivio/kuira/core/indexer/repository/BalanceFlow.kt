package com.cyrivio.kuira.core.indexer.repository

import java.math.BigInteger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps dust token updates to the wallet balance exposed by the repository.
 *
 * @param source Upstream flow of dust token collections.
 * @param repository Repository used to calculate balances for each token snapshot.
 */
internal class BalanceFlow(
    private val source: Flow<List<DustToken>>,
    private val repository: DustRepository,
) : Flow<BigInteger> {

    /**
     * Emits calculated balances for each incoming token list.
     *
     * @param collector Downstream collector receiving balance values.
     */
    override suspend fun collect(collector: FlowCollector<BigInteger>) {
        source.collect { tokens ->
            val now = DustRepository.currentTimeMillis()
            val balance = repository.balanceCalculator.calculateTotalBalance(tokens, now)
            collector.emit(balance)
        }
    }
}
