/*
 * Hides the given sheet with its animation, then sets the shared open flag false so the host stops
 * showing the sheet.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetOnClose(
    private val sheetState: SheetState,
    private val sheetOpen: MutableState<Boolean>,
) {
    /**
     * Clearing the flag waits for hide() to finish; cancellation skips it and leaves it true.
     */
    suspend fun execute() {
        sheetState.hide()
        sheetOpen.value = false
    }
}
