package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.cyrivio.kuira.dapp.FloatingChip
import com.cyrivio.kuira.dapp.FloatingCorner

// Shared composable lambdas used by the resizable chip previews in FloatingChipResize.kt.
internal object ComposableSingletonsFloatingChipResize {
    /**
     * ResizableChip supplies the tier and width, so the chip is drawn at whatever size the resize
     * sets.
     */
    internal val walletChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = WalletChipUi.sample
        val colors = WalletPanelColors.default
        WalletChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    internal val walletChipResize: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = walletChipAtSize)
    }

    internal val sigilChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = SigilChipUi.sample
        val colors = WalletPanelColors.default
        SigilChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    internal val sigilChipResize: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = sigilChipAtSize)
    }

    internal val floatingWalletChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = WalletChipUi.sample
        val colors = WalletPanelColors.default
        WalletChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    /**
     * This wrapper is the content the floating playground chip shows.
     */
    internal val floatingWalletChipResize: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = floatingWalletChipAtSize)
    }

    /**
     * Reads pixel bounds from constraints rather than the scope's Dp maxWidth, because
     * FloatingChip takes pixel sizes; these locals shadow the Dp properties. An unbounded parent
     * passes Constraints.Infinity.
     */
    internal val floatingChipPlayground: @Composable BoxWithConstraintsScope.() -> Unit = {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        val defaultCorner = FloatingCorner.TopStart
        FloatingChip(key = "demo_playground", parentWidth = maxWidth, parentHeight = maxHeight, defaultCorner = defaultCorner, floatingWalletChipResize)
    }
}
