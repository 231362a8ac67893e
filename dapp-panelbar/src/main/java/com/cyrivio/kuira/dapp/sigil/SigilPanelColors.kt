/*
 * Derives the pill colors from the wallet panel colors, taking the wallet's positive color as the
 * accent.
 */
package com.cyrivio.kuira.dapp.sigil

import androidx.compose.ui.graphics.Color
import com.cyrivio.kuira.dapp.wallet.WalletPanelColors

/** The Sigil pill's colors. */
data class SigilPanelColors(val pill: Color, val onPill: Color, val accent: Color, val error: Color) {
    companion object {
        /**
         * Built once from the wallet's default palette.
         */
        val default = from(WalletPanelColors.default)

        fun from(colors: WalletPanelColors) = SigilPanelColors(colors.pill, colors.onPill, colors.positive, colors.error)
    }
}
