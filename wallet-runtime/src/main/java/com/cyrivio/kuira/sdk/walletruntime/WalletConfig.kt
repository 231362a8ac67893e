package com.cyrivio.kuira.sdk.walletruntime

import com.cyrivio.kuira.core.network.NetworkConfig
import com.cyrivio.kuira.sdk.AppStateCloudBackup
import com.cyrivio.kuira.sdk.DustStateCloudBackup

/**
 * What a wallet is built with: its network, its cloud backups (null while turned off) and the
 * source of the app state that the app-state backup uploads.
 */
data class WalletConfig(
    val network: NetworkConfig,
    val dustBackup: DustStateCloudBackup? = null,
    val appStateBackup: AppStateCloudBackup? = null,
    val appStateProvider: (suspend () -> ByteArray)? = null,
)
