package com.cyrivio.kuira.sdk.walletruntime

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.cyrivio.kuira.core.connector.ConnectorManager
import com.cyrivio.kuira.core.indexer.api.IndexerClientImpl
import com.cyrivio.kuira.core.indexer.database.UtxoDatabase
import com.cyrivio.kuira.core.indexer.di.SubscriptionManagerFactory
import com.cyrivio.kuira.core.indexer.dust.DustBalanceCalculator
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository
import com.cyrivio.kuira.core.indexer.repository.DustRepository
import com.cyrivio.kuira.core.indexer.repository.ShieldedRepository
import com.cyrivio.kuira.core.indexer.repository.SpentDustNullifierStore
import com.cyrivio.kuira.core.indexer.sync.SyncStateManager
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkRepository
import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.MidnightWallet
import com.cyrivio.kuira.sdk.UtxoTransactionRunner
import com.cyrivio.kuira.sdk.deriveKeys
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds a wallet's MidnightSdk from its seed: indexer client, UTXO database, repositories and
 * subscriptions on the config's network. A wallet with no local dust state restores it from the
 * dust backup when [restoreGate] says so. The built wallet is handed to the connector.
 */
class MidnightSdkFactory @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connectorManager: ConnectorManager,
    private val restoreGate: DustRestoreGate,
) {
    suspend fun create(seed: ByteArray, config: WalletConfig): MidnightSdk {
        val network = config.network
        val keys = deriveKeys(seed, network.networkId)
        // With a SupervisorJob, a failing child coroutine does not cancel the others in this
        // scope, so one failing DataStore or wallet job leaves the rest running.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The name is the network id plus the last 16 characters of the address, so each seed on
        // each network gets its own database and preference files. takeLast returns the whole
        // address if it is shorter than 16 characters.
        val name = "${network.networkId}_${keys.address.takeLast(16)}"
        val indexerClient = IndexerClientImpl(network.indexerWsUrl)
        val database = Room.databaseBuilder(context, UtxoDatabase::class.java, "utxo_$name").build()
        val utxoManager = UtxoManager(database.unshieldedUtxoDao(), UtxoTransactionRunner(database))
        // SpentDustNullifierStore below reuses this same DataStore, so dust state and spent
        // nullifiers share one preferences file.
        val dustStore = PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("dust_state_$name") }
        val shieldedStore = PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("shielded_state_$name") }
        val dustRepository = DustRepository(database.dustDao(), dustStore, DustBalanceCalculator(), indexerClient)
        val subscriptionManager = SubscriptionManagerFactory(
            indexerClient, utxoManager, SyncStateManager(context), NetworkRepository(network),
        ).create()
        // This must run before MidnightWallet is built and started, so the wallet starts over the
        // restored dust state and not an empty one.
        restoreDust(config, dustRepository, keys.address)
        val wallet = MidnightWallet(
            keys, network, indexerClient, BalanceRepository(utxoManager, indexerClient), dustRepository, utxoManager,
            ShieldedRepository(shieldedStore, indexerClient, network), subscriptionManager, SpentDustNullifierStore(dustStore),
            scope, config.dustBackup, config.appStateBackup, config.appStateProvider,
        )
        val sdk = MidnightSdk(wallet, scope)
        wallet.start()
        connectorManager.attachWallet(SdkConnectorWallet(sdk))
        return sdk
    }

    /** Stops [sdk]'s work and takes it from the connector. */
    fun close(sdk: MidnightSdk) {
        // The connector is detached before the SDK closes, so it never holds a wallet whose SDK is
        // already shut down.
        connectorManager.detachWallet()
        sdk.close()
    }

    /**
     * Nothing is restored when no backup is configured, when local dust state already exists (the
     * gate is then not asked at all), when the gate says no, or when the backup returns null.
     */
    private suspend fun restoreDust(config: WalletConfig, dustRepository: DustRepository, address: String) {
        val backup = config.dustBackup ?: return
        if (dustRepository.exportState(address) != null || !restoreGate.shouldRestoreDust()) return
        val saved = backup.fetchDustState()?.toString(Charsets.UTF_8) ?: return
        // The saved text is a number on its first line followed by the state. For example,
        // "12\nabc" restores state "abc" with 12. With no newline, both substrings return the
        // whole text, so toLong throws NumberFormatException unless the text is a bare number, and
        // create passes that on.
        dustRepository.restoreState(address, saved.substringAfter('\n'), saved.substringBefore('\n').toLong())
    }
}
