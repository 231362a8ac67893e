/*
 * Turns the indexer's unshielded-transaction stream for one address into SyncState events while
 * writing each transaction into the UTXO store through UtxoManager. SyncStateManager holds the id
 * of the last applied transaction under a key that joins the network id and the address. That lets
 * the subscription resume after it, and each network keeps its own cursor. The flow is cold:
 * nothing connects, clears or reads the cursor until it is collected.
 */
package com.cyrivio.kuira.core.indexer.sync

import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Follows an address's unshielded transactions on the indexer and applies them to the UTXO
 * store, resuming after the last transaction applied on this network.
 */
class SubscriptionManager(
    private val indexerClient: IndexerClient,
    private val utxoManager: UtxoManager,
    private val syncStateManager: SyncStateManager,
    private val networkRepository: NetworkRepository,
) {
    /**
     * Emits Connecting, then Syncing per applied transaction and Synced per progress report;
     * ends with Error if the subscription fails. [forceFullResync] drops the stored UTXOs and
     * cursor first.
     */
    fun startSubscription(address: String, forceFullResync: Boolean = false): Flow<SyncState> = flow {
        // Example: network undeployed and address alice give the key undeployed:alice.
        val key = "${networkRepository.networkId}:$address"
        emit(SyncState.Connecting)
        // Clearing the UTXOs and the cursor together makes the subscription start from id 0 into
        // an empty store; clearing only one would leave them out of step.
        if (forceFullResync) {
            utxoManager.clearUtxos(address)
            syncStateManager.clear(key)
        }
        var lastId = syncStateManager.getLastProcessedTransactionId(key)
        var processed = 0
        try {
            // With no stored id the subscription starts at 0; a stored 7 starts it at 8.
            indexerClient.subscribeToUnshieldedTransactions(address, (lastId ?: -1) + 1).collect { update ->
                when (update) {
                    is UnshieldedTransactionUpdate.Transaction -> {
                        val id = update.transaction.id
                        // Already applied (a resumed subscription may repeat it): applying it
                        // again would turn its spent outputs back to available.
                        if (lastId != null && id <= lastId!!) return@collect
                        utxoManager.processUpdate(address, update)
                        // The id is saved only after the update is applied, so the stored cursor
                        // never points past a transaction the store lacks.
                        syncStateManager.saveLastProcessedTransactionId(key, id)
                        lastId = id
                        emit(SyncState.Syncing(++processed, id))
                    }
                    is UnshieldedTransactionUpdate.Progress -> emit(SyncState.Synced(update.highestTransactionId))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled collector stops the flow instead of
            // receiving an Error state.
            throw e
        } catch (e: Exception) {
            // Any other failure ends the flow with a single Error and no retry; the caller must
            // start a new subscription.
            emit(SyncState.Error(e.message ?: e.toString()))
        }
    }
}
