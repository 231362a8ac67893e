package com.cyrivio.kuira.dapp.wallet

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Send and Settings color roles derived from the wallet's
 * [WalletPanelColors].
 */
internal class SendPalette private constructor(
    val bg: Color,               // backdrop behind everything
    val text: Color,             // full-contrast text
    val textSoft: Color,         // body text
    val textMuted: Color,        // helper / secondary
    val hairline: Color,         // inactive strokes (onSheetSubtle)
    val barely: Color,           // disabled-row surfaces (buttonDisabled)
    val panel: Color,            // panel surfaces (button)
    /** "Confirm & send" capsule fill. */
    val confirm: Color,
    /** Label on the "Confirm & send" capsule. */
    val onConfirm: Color,
    val error: Color,
    val success: Color,
    /** True when the sheet background is light (luminance above 0.5). */
    val isLight: Boolean,
) {
    /**
     * The constructor is private, so from() is the only way to build a palette. confirm and
     * onConfirm swap onSheet and sheetBackground, which makes the capsule an inverted sheet.
     * isLight compares relative luminance (0 to 1): a white sheet gives 1.0 and is light, a black
     * one gives 0 and is dark.
     */
    companion object {
        /** Builds the palette from the wallet panel colors. */
        fun from(c: WalletPanelColors) = SendPalette(
            bg = c.sheetBackground,
            text = c.onSheet,
            textSoft = c.onSheet.copy(alpha = 0.8f),
            textMuted = c.onSheetDim,
            hairline = c.onSheetSubtle,
            barely = c.buttonDisabled,
            panel = c.button,
            confirm = c.onSheet,
            onConfirm = c.sheetBackground,
            error = c.error,
            success = c.positive,
            isLight = c.sheetBackground.luminance() > 0.5f,
        )
    }
}
