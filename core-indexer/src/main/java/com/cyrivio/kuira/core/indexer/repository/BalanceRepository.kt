/*
 * Turns the UTXO manager's per-token balance flow into TokenBalance lists for one address.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.model.TokenBalance
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Unshielded balances of an address, from the UTXOs the indexer subscription stored.
 */
@Singleton
class BalanceRepository @Inject constructor(
    private val utxoManager: UtxoManager,
    private val indexerClient: IndexerClient,
) {
    /**
     * Each emission of the manager's flow is mapped anew, with one TokenBalance per destructured
     * (tokenType, balance) entry, in the same order.
     */
    fun observeBalances(address: String): Flow<List<TokenBalance>> =
        utxoManager.observeBalance(address).map { balances ->
            balances.map { (tokenType, balance) -> TokenBalance(tokenType, balance) }
        }
}
