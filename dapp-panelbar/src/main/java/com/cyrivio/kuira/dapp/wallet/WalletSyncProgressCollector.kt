/*
 * Turns each received SyncStatus into a WalletSyncProgress and forwards it downstream, resolving
 * the phase label through the view model's appContext.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.SyncStatus
import com.cyrivio.kuira.sdk.walletruntime.labelRes

import kotlinx.coroutines.flow.FlowCollector

class WalletSyncProgressCollector(
    private val downstream: FlowCollector<WalletSyncProgress?>,
    private val viewModel: WalletPanelViewModel,
) : FlowCollector<SyncStatus> {
    override suspend fun emit(value: SyncStatus) {
        // Any status other than Syncing, such as Idle, yields null.
        val progress = (value as? SyncStatus.Syncing)?.let {
            WalletSyncProgress(
                fraction = it.fraction,
                label = viewModel.appContext.getString(labelRes(it.phase)),
            )
        }
        // Null is emitted too, so downstream learns when syncing stops.
        downstream.emit(progress)
    }
}
