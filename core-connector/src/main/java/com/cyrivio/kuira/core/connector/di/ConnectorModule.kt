package com.cyrivio.kuira.core.connector.di

import com.cyrivio.kuira.core.connector.ApprovalManager
import com.cyrivio.kuira.core.connector.ConnectorManager
import com.cyrivio.kuira.core.network.NetworkConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Hilt module for connector (dApp bridge) functionality.
 *
 * Provides the ConnectorManager singleton.
 *
 * Dependencies:
 * - NetworkConfig: Provides network settings for the wallet
 * - ApprovalManager: Handles dApp connection approval flow
 */
@Module
@InstallIn(SingletonComponent::class)
object ConnectorModule {

    /**
     * One instance for the whole application lifetime: every injection point receives the same
     * ConnectorManager.
     */
    @Provides
    @Singleton
    fun provideConnectorManager(
        networkConfig: NetworkConfig,
        approvalManager: ApprovalManager
    ): ConnectorManager {
        // Named arguments keep this wiring correct if the constructor's parameter order changes.
        return ConnectorManager(
            networkConfig = networkConfig,
            approvalManager = approvalManager
        )
    }
}
