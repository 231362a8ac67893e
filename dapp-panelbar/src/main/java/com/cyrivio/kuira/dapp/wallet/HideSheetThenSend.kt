/*
 * Closes the bottom sheet, clears its open flag, then opens the send overlay.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetThenSend(
    private val sheetState: SheetState,
    private val overlay: WalletOverlayController,
    private val sheetOpen: MutableState<Boolean>,
) {
    suspend fun execute() {
        // Suspends until hidden; cancellation here skips both later steps.
        sheetState.hide()
        sheetOpen.value = false
        overlay.open(WalletOverlay.Send)
    }
}
