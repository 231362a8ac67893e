package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.cyrivio.kuira.dapp.FloatingChip
import com.cyrivio.kuira.dapp.FloatingCorner

// Shared composable lambdas used by the resizable chip previews in FloatingChipResize.kt.
internal object `ComposableSingletons$FloatingChipResizeKt` {
    /**
     * ResizableChip supplies the tier and width, so the chip is drawn at whatever size the resize
     * sets.
     */
    internal val `lambda$-1655942830`: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = WalletChipUi.sample
        val colors = WalletPanelColors.default
        WalletChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    internal val `lambda$528827216`: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = `lambda$-1655942830`)
    }

    internal val `lambda$-338743143`: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = SigilChipUi.sample
        val colors = WalletPanelColors.default
        SigilChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    internal val `lambda$701564635`: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = `lambda$-338743143`)
    }

    internal val `lambda$-929625981`: @Composable (ChipTier, Dp) -> Unit = { tier, w ->
        val ui = WalletChipUi.sample
        val colors = WalletPanelColors.default
        WalletChip(tier = tier, ui = ui, colors = colors, width = w)
    }

    /**
     * This wrapper is the content the floating playground chip shows.
     */
    internal val `lambda$1113470533`: @Composable () -> Unit = {
        val colors = WalletPanelColors.default
        ResizableChip(colors = colors, content = `lambda$-929625981`)
    }

    /**
     * Reads pixel bounds from constraints rather than the scope's Dp maxWidth, because
     * FloatingChip takes pixel sizes; these locals shadow the Dp properties. An unbounded parent
     * passes Constraints.Infinity.
     */
    internal val `lambda$973758146`: @Composable BoxWithConstraintsScope.() -> Unit = {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        val defaultCorner = FloatingCorner.TopStart
        FloatingChip(key = "demo_playground", parentWidth = maxWidth, parentHeight = maxHeight, defaultCorner = defaultCorner, `lambda$1113470533`)
    }
}
