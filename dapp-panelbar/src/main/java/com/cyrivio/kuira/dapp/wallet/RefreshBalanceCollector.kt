/*
 * Turns a flow of wallet configs into balance refreshes: each emitted config is passed, with the
 * held activity, to the view model's refresh.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.fragment.app.FragmentActivity
import com.cyrivio.kuira.sdk.walletruntime.WalletConfig
import kotlinx.coroutines.flow.FlowCollector

class RefreshBalanceCollector(
    private val viewModel: WalletPanelViewModel,
    private val activity: FragmentActivity,
) : FlowCollector<WalletConfig> {
    override suspend fun emit(value: WalletConfig) {
        viewModel.refreshBalance(value, activity)
    }
}
