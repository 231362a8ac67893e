/*
 * Exposes the injected network config and its id, which SubscriptionManager puts into its
 * sync-state keys.
 */
package com.cyrivio.kuira.core.network

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The network the wallet works on; sync state is kept apart per network.
 */
@Singleton
class NetworkRepository @Inject constructor(
    val networkConfig: NetworkConfig,
) {
    val networkId: String get() = networkConfig.networkId
}
