/*
 * Closes the bottom sheet, clears its open flag, then opens settings marked as launched from the
 * wallet.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetThenSettings(
    private val sheetState: SheetState,
    private val overlay: WalletOverlayController,
    private val sheetOpen: MutableState<Boolean>,
) {
    suspend fun execute() {
        // Suspends until hidden; cancellation skips the later steps.
        sheetState.hide()
        sheetOpen.value = false
        overlay.open(WalletOverlay.Settings(SettingsLaunchSource.Wallet))
    }
}
