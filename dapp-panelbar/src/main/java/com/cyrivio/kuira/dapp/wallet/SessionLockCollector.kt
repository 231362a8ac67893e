package com.cyrivio.kuira.dapp.wallet

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Locked always wins. An unlock acts only while the status is still Locked, so other states are
 * left alone.
 */
internal class SessionLockCollector(private val viewModel: WalletPanelViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(locked: Boolean) {
        when {
            locked -> {
                // Locked: stop the live balance observer and show Locked until
                // re-authentication.
                Log.i("WalletPanel", "Session locked — showing Locked state until re-auth")
                viewModel.observeBalanceJob?.cancel(); viewModel._status.value = WalletStatus.Locked
            }

            // An unlocked emission in any other state falls through and does nothing.
            viewModel._status.value is WalletStatus.Locked -> {
                // Re-authenticated: clear Locked and re-request the last
                // requested config, if any.
                Log.i("WalletPanel", "Session unlocked — clearing Locked and requesting a refresh")
                viewModel._status.value = WalletStatus.None
                viewModel.lastRequestedConfig?.let { config -> viewModel._retryRequests.emit(config) }
            }
        }
    }
}
