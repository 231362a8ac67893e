/*
 * Lets callers make a fresh SubscriptionManager on demand while its dependencies stay shared. Each
 * create() builds a new manager over the same four objects.
 */
package com.cyrivio.kuira.core.indexer.di

import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.sync.SubscriptionManager
import com.cyrivio.kuira.core.indexer.sync.SyncStateManager
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkRepository

/**
 * Builds [SubscriptionManager]s over the app's shared indexer client, UTXO store and sync state.
 */
class SubscriptionManagerFactory(
    private val indexerClient: IndexerClient,
    private val utxoManager: UtxoManager,
    private val syncStateManager: SyncStateManager,
    private val networkRepository: NetworkRepository,
) {
    fun create(): SubscriptionManager =
        SubscriptionManager(indexerClient, utxoManager, syncStateManager, networkRepository)
}
