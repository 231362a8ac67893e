/*
 * Defines what each chip shows, the four width tiers, and a resizable wrapper that turns a dragged
 * width into a tier. ResizableChip owns the width and hands tier and width to its content, such as
 * WalletChip or SigilChip. Those chips choose what to show from the tier and draw at that width
 * inside a shared rounded frame.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** What the wallet chip shows. */
data class WalletChipUi(val balance: String, val status: String) {
    companion object {
        val sample = WalletChipUi(balance = "1,250.5 NIGHT", status = "Ready")
    }
}

/** What the Sigil chip shows. */
data class SigilChipUi(val name: String, val status: String) {
    companion object {
        val sample = SigilChipUi(name = "did:midnight:3f9a", status = "Forged")
    }
}

/** The width each tier starts at; [ResizableChip] picks the tier from the width the user drags to. */
internal fun ChipTier.width(): Dp = when (this) {
    // Start widths rise with the tier, which tierFor relies on.
    ChipTier.Peek -> 56.dp
    ChipTier.Pill -> 150.dp
    ChipTier.Card -> 220.dp
    ChipTier.Panel -> 300.dp
}

/**
 * Returns the last entry whose start width fits; Peek always qualifies, so last never throws. E.g.
 * 200dp qualifies Peek and Pill (150dp) but not Card (220dp) or Panel (300dp).
 */
internal fun tierFor(width: Dp): ChipTier = ChipTier.entries.last { it == ChipTier.Peek || width >= it.width() }

/**
 * Draws [content] at the tier the user resized it to: dragging the chip's handle sideways widens
 * or narrows it through Peek, Pill, Card and Panel. A tap goes to [onTap].
 */
@Composable
fun ResizableChip(
    colors: WalletPanelColors,
    onTap: () -> Unit = {},
    content: @Composable (ChipTier, Dp) -> Unit,
) {
    val density = LocalDensity.current
    // A plain Float of dp, saved across recreation; it starts at Pill's 150.
    var width by rememberSaveable { mutableStateOf(ChipTier.Pill.width().value) }
    // Recomputed on each width change, so the tier flips as soon as a threshold is crossed.
    val tier = tierFor(width.dp)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Content gets the exact dragged width; the tier only decides what it shows.
        Box(Modifier.clickable(onClick = onTap)) { content(tier, width.dp) }
        Text(
            "⇔",
            color = colors.onPill,
            modifier = Modifier.testTag("chip_resize_handle").padding(4.dp).pointerInput(Unit) {
                detectDragGestures { change, drag ->
                    change.consume()
                    // Drag pixels become dp through density, then the sum is clamped to 56..300;
                    // e.g. 150dp plus a 100px drag at density 2 gives 200dp.
                    width = (width + with(density) { drag.x.toDp().value }).coerceIn(ChipTier.Peek.width().value, ChipTier.Panel.width().value)
                }
            },
        )
    }
}

/**
 * Rounded corners, pill background and padding around a spaced column, at the width given.
 */
@Composable
private fun ChipFrame(colors: WalletPanelColors, width: Dp, content: @Composable () -> Unit) {
    Column(
        Modifier.width(width).clip(RoundedCornerShape(20.dp)).background(colors.pill).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}

/** The wallet chip at [tier]: Peek shows a glyph, Pill the balance, Card the status too, Panel the actions. */
@Composable
fun WalletChip(
    tier: ChipTier,
    ui: WalletChipUi,
    colors: WalletPanelColors,
    width: Dp = tier.width(),
    onSend: () -> Unit = {},
    onReceive: () -> Unit = {},
) {
    ChipFrame(colors, width) {
        // Peek has room only for DustGlyph; every wider tier shows the balance.
        if (tier == ChipTier.Peek) DustGlyph(colors.onPill) else Text(ui.balance, color = colors.onPill)
        // Tiers compare by declaration order, so Card and every tier after it add the status line.
        if (tier >= ChipTier.Card) Text(ui.status, color = colors.onPill)
        if (tier == ChipTier.Panel) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            PanelButton("Send", colors, onClick = onSend)
            PanelButton("Receive", colors, onClick = onReceive)
        }
    }
}

/** The Sigil chip at [tier]: Peek shows a glyph, Pill the name, Card the status too, Panel the actions. */
@Composable
fun SigilChip(
    tier: ChipTier,
    ui: SigilChipUi,
    colors: WalletPanelColors,
    width: Dp = tier.width(),
    onSettings: () -> Unit = {},
    onSignOut: () -> Unit = {},
) {
    ChipFrame(colors, width) {
        // maxLines = 1 keeps a long name on one line even at narrow widths.
        if (tier == ChipTier.Peek) KeyGlyph(colors.onPill) else Text(ui.name, color = colors.onPill, maxLines = 1)
        if (tier >= ChipTier.Card) Text(ui.status, color = colors.onPill)
        if (tier == ChipTier.Panel) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            PanelButton("Settings", colors, onClick = onSettings)
            PanelButton("Sign out", colors, onClick = onSignOut)
        }
    }
}
