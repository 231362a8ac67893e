package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.SyncStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the SDK's sync status to UI-ready [WalletSyncProgress]. Emits `null` whenever the
 * status is not [SyncStatus.Syncing], so the pill hides.
 */
class WalletSyncProgressFlow(
    private val upstream: Flow<SyncStatus>,
    private val viewModel: WalletPanelViewModel,
) : Flow<WalletSyncProgress?> {
    /**
     * Each collection starts its own upstream collection with a fresh collector, so every status
     * yields exactly one downstream emission.
     */
    override suspend fun collect(collector: FlowCollector<WalletSyncProgress?>) {
        upstream.collect(
            WalletSyncProgressCollector(
                downstream = collector,
                viewModel = viewModel,
            ),
        )
    }
}
