/*
 * On dismissal the same two steps run: the sheet animates hidden first, then the caller's open
 * flag turns false.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetOnDismiss(
    private val sheetState: SheetState,
    private val sheetOpen: MutableState<Boolean>,
) {
    /**
     * The flag is cleared only after hide() returns; a cancelled hide leaves it true.
     */
    suspend fun execute() {
        sheetState.hide()
        sheetOpen.value = false
    }
}
