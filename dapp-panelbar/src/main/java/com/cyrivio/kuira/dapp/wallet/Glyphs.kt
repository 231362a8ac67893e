/*
 * Draws simple tint-filled Canvas glyphs for the three backup lanes, each inside a 20 dp box, plus
 * the capsule text button the wallet panels share. Nothing here keeps state, and the button takes
 * its fill and text colors from the given WalletPanelColors.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Placeholder glyphs: one solid shape each, in the given tint.

/** The Sigil lane's key: a square. */
@Composable
fun KeyGlyph(tint: Color) {
    // Inset 20% on every side, the square fills 60% of the box: 12 dp on a side at 20 dp,
    // centered.
    Canvas(Modifier.size(20.dp)) { drawRect(tint, Offset(size.width * 0.2f, size.height * 0.2f), Size(size.width * 0.6f, size.height * 0.6f)) }
}

/** The DUST lane: a circle. */
@Composable
fun DustGlyph(tint: Color) {
    // drawCircle centers by default, and a radius of 0.35 × 20 dp = 7 dp gives a 14 dp disc.
    Canvas(Modifier.size(20.dp)) { drawCircle(tint, radius = size.minDimension * 0.35f) }
}

/** The app-data (cloud) lane: a wide rounded bar. */
@Composable
fun CloudGlyph(tint: Color) {
    Canvas(Modifier.size(20.dp)) {
        // The corner radius of 20% of the height is half the bar's 40% height (4 dp of 8 dp), so
        // both ends are fully round.
        drawRoundRect(tint, Offset(0f, size.height * 0.3f), Size(size.width, size.height * 0.4f), CornerRadius(size.height * 0.2f))
    }
}

/** A labelled capsule button of the wallet chrome. */
@Composable
internal fun PanelButton(label: String, colors: WalletPanelColors, enabled: Boolean = true, onClick: () -> Unit) {
    // Clip comes before background so the fill takes the capsule shape, and clickable comes before
    // padding so the whole padded capsule takes taps; when disabled, the dimmer colors show and
    // taps are ignored.
    Text(
        label,
        color = if (enabled) colors.onSheet else colors.onSheetDim,
        modifier = Modifier.clip(RoundedCornerShape(50))
            .background(if (enabled) colors.button else colors.buttonDisabled)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}
