package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.SyncStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the current SDK wallet's sync status, or [SyncStatus.Idle] while there is no SDK
 * or wallet.
 */
internal suspend fun FlowCollector<SyncStatus>.walletSyncStatus(
    sdk: MidnightSdk?,
) {
    // A missing SDK or a missing wallet both yield a single Idle, then emitAll returns.
    emitAll(sdk?.wallet?.syncStatus ?: flowOf(SyncStatus.Idle))
}
