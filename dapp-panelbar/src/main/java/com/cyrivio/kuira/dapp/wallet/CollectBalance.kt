/*
 * Feeds every wallet balance emission into the view model, suspending for as long as the flow
 * emits.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.MidnightSdk

internal suspend fun collectBalance(built: MidnightSdk, viewModel: WalletPanelViewModel) {
    built.wallet.balanceFlow().collect(LiveBalanceCollector(viewModel))
}
