package com.cyrivio.kuira.dapp.wallet

import android.util.Log

import com.cyrivio.kuira.core.identity.sigil.SigilSnapshot

import kotlinx.coroutines.flow.FlowCollector

/**
 * The two branches exclude each other. A sigil arriving outside SigilRequired, or a clear seen in
 * None or SigilRequired, changes nothing.
 */
internal class SigilLifecycleCollector(private val viewModel: WalletPanelViewModel) :
    FlowCollector<SigilSnapshot?> {
    override suspend fun emit(snapshot: SigilSnapshot?) {
        when {
            // A sigil appeared while the panel was waiting in `SigilRequired`:
            // clear that state and retry the last requested config. Guarded so
            // it fires only from this state.
            snapshot != null && viewModel._status.value is WalletStatus.SigilRequired -> {
                Log.i("WalletPanel", "Sigil became available — clearing SigilRequired and requesting retry")
                viewModel._status.value = WalletStatus.None
                viewModel.lastRequestedConfig?.let { retryConfig ->
                    viewModel._retryRequests.emit(retryConfig)
                }
            }

            // The sigil was cleared (signed out): from any state that isn't
            // already idle or waiting for a sigil, cancel the balance observer,
            // forget the observed address and drop to SigilRequired.
            snapshot == null && viewModel._status.value !is WalletStatus.None &&
                viewModel._status.value !is WalletStatus.SigilRequired -> {
                Log.i("WalletPanel", "Sigil cleared (signed out) — tearing the wallet down to SigilRequired")
                // Cancel before changing the status so the old wallet's balance stream stops.
                viewModel.observeBalanceJob?.cancel()
                // Forget the address too, so nothing of the signed-out wallet stays tied to the
                // panel.
                viewModel.observedWalletAddress = null
                viewModel._status.value = WalletStatus.SigilRequired
            }

            else -> {}
        }
    }
}
