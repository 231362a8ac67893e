package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.BackupStatusSnapshot
import com.cyrivio.kuira.sdk.MidnightSdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the current SDK wallet's backup status, or a default snapshot while there is no SDK
 * or wallet.
 */
internal suspend fun FlowCollector<BackupStatusSnapshot>.walletBackupStatus(
    sdk: MidnightSdk?,
) {
    // A null SDK or null wallet falls back to one default snapshot, after which emitAll returns.
    emitAll(sdk?.wallet?.backupStatus ?: flowOf(BackupStatusSnapshot()))
}
