/*
 * Holds shared composable lambdas for the chip previews. Each AtSize lambda draws a wallet or
 * sigil chip from its sample UI and default colors at the tier and width it is given. Each Resize
 * lambda hands the matching AtSize lambda to ResizableChip as its content. The playground at the
 * end wraps the floating wallet resize lambda in a FloatingChip.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.cyrivio.kuira.dapp.FloatingChip
import com.cyrivio.kuira.dapp.FloatingCorner

// Shared composable lambdas used by the resizable chip previews.
internal object ComposableSingletonsFloatingChipResize {
    /**
     * Takes the tier and width from its caller, so the same sample chip can be redrawn at any
     * size.
     */
    internal val walletChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        WalletChip(tier = tier, ui = WalletChipUi.sample, colors = WalletPanelColors.default, width = w)
    }

    internal val walletChipResize: @Composable () -> Unit = {
        ResizableChip(colors = WalletPanelColors.default, content = walletChipAtSize)
    }

    internal val sigilChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        SigilChip(tier = tier, ui = SigilChipUi.sample, colors = WalletPanelColors.default, width = w)
    }

    internal val sigilChipResize: @Composable () -> Unit = {
        ResizableChip(colors = WalletPanelColors.default, content = sigilChipAtSize)
    }

    /**
     * Draws the same chip as walletChipAtSize, as its own instance for the floating preview.
     */
    internal val floatingWalletChipAtSize: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        WalletChip(tier = tier, ui = WalletChipUi.sample, colors = WalletPanelColors.default, width = w)
    }

    /**
     * Used as the FloatingChip content in floatingChipPlayground below.
     */
    internal val floatingWalletChipResize: @Composable () -> Unit = {
        ResizableChip(colors = WalletPanelColors.default, content = floatingWalletChipAtSize)
    }

    /**
     * Reads pixel bounds from constraints rather than the scope's Dp maxWidth, because
     * FloatingChip takes pixel sizes. An unbounded parent passes Constraints.Infinity.
     */
    internal val floatingChipPlayground: @Composable BoxWithConstraintsScope.() -> Unit = {
        FloatingChip(key = "demo_playground", parentWidth = constraints.maxWidth, parentHeight = constraints.maxHeight, defaultCorner = FloatingCorner.TopStart, floatingWalletChipResize)
    }
}
