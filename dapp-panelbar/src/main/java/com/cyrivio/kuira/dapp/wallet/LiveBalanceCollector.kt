/*
 * Copies each live balance into the view model's Ready status; in any other status the emission is
 * dropped rather than stored.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.WalletBalance

import kotlinx.coroutines.flow.FlowCollector

internal class LiveBalanceCollector(private val viewModel: WalletPanelViewModel) : FlowCollector<WalletBalance> {
    override suspend fun emit(live: WalletBalance) {
        (viewModel._status.value as? WalletStatus.Ready)?.let { ready ->
            viewModel._status.value = ready.copy(balance = live)
        }
    }
}
