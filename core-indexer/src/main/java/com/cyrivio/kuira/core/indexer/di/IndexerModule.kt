/*
 * Hilt bindings for the indexer layer, all app-wide singletons except the subscription factory.
 * The database, UTXO manager and balance repository form one chain, so every consumer reads the
 * same Room instance. The two Preferences DataStores are told apart only by their qualifiers.
 */
package com.cyrivio.kuira.core.indexer.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.cyrivio.kuira.core.indexer.api.IndexerClient
import com.cyrivio.kuira.core.indexer.api.IndexerClientImpl
import com.cyrivio.kuira.core.indexer.database.DustDao
import com.cyrivio.kuira.core.indexer.database.UtxoDatabase
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository
import com.cyrivio.kuira.core.indexer.sync.SyncStateManager
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager
import com.cyrivio.kuira.core.network.NetworkConfig
import com.cyrivio.kuira.core.network.NetworkRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Hilt module of the indexer: client, UTXO database and its DAOs, state stores and sync.
 */
@Module
@InstallIn(SingletonComponent::class)
object IndexerModule {

    /**
     * The WebSocket URL is read from NetworkConfig once, when the singleton is created.
     */
    @Provides
    @Singleton
    fun provideIndexerClient(networkConfig: NetworkConfig): IndexerClient =
        IndexerClientImpl(networkConfig.indexerWsUrl)

    /**
     * Singleton because Room expects one database instance per file; this file is named
     * utxo_database.
     */
    @Provides
    @Singleton
    fun provideUtxoDatabase(@ApplicationContext context: Context): UtxoDatabase =
        Room.databaseBuilder(context, UtxoDatabase::class.java, "utxo_database").build()

    @Provides
    @Singleton
    fun provideUtxoManager(database: UtxoDatabase): UtxoManager =
        UtxoManager(database.unshieldedUtxoDao())

    @Provides
    @Singleton
    fun provideBalanceRepository(utxoManager: UtxoManager, indexerClient: IndexerClient): BalanceRepository =
        BalanceRepository(utxoManager, indexerClient)

    /**
     * Hands out the DAO of the single database, the same one whose tokens DustRepository writes.
     */
    @Provides
    @Singleton
    fun provideDustDao(database: UtxoDatabase): DustDao = database.dustDao()

    @Provides
    @Singleton
    @DustStateDataStore
    fun provideDustStateDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("dust_state") }

    /**
     * Uses a separate file from the dust store, so the two never share keys.
     */
    @Provides
    @Singleton
    @ShieldedStateDataStore
    fun provideShieldedStateDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("shielded_state") }

    @Provides
    @Singleton
    fun provideSyncStateManager(@ApplicationContext context: Context): SyncStateManager =
        SyncStateManager(context)

    /**
     * Not scoped, so each injection builds a new factory. Every SubscriptionManager it creates
     * still gets the same singleton client, manager and sync state.
     */
    @Provides
    fun provideSubscriptionManagerFactory(
        @ApplicationContext context: Context,
        indexerClient: IndexerClient,
        utxoManager: UtxoManager,
        syncStateManager: SyncStateManager,
        networkRepository: NetworkRepository,
    ): SubscriptionManagerFactory =
        SubscriptionManagerFactory(indexerClient, utxoManager, syncStateManager, networkRepository)
}
