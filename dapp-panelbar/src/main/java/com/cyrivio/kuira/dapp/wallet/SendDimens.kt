package com.cyrivio.kuira.dapp.wallet

import androidx.compose.ui.unit.dp

/**
 * Spacing, sizes, radii and stroke widths for Send and Settings.
 */
internal object SendDimens {
    // Spacing
    val Space4 = 4.dp
    val Space8 = 8.dp
    val Space12 = 12.dp
    val Space16 = 16.dp
    val Space20 = 20.dp
    val Space24 = 24.dp
    val Space32 = 32.dp
    val Space48 = 48.dp

    // Glyph sizes.
    val Icon16 = 16.dp
    val Icon20 = 20.dp
    val Icon24 = 24.dp
    val Icon32 = 32.dp

    // Hero numeral sizes live in SendType, not here.

    // Corner radii.
    val RadiusSm = 8.dp
    val RadiusMd = 12.dp
    val RadiusLg = 20.dp
    /**
     * Far above half of ButtonHeight (54dp), so a rounded shape with this radius draws as a
     * capsule with fully round ends.
     */
    val RadiusFull = 9999.dp

    // Sizes
    val TopBarHeight = 56.dp
    val ButtonHeight = 54.dp
    val RowMinHeight = 56.dp
    /**
     * 48dp is the Material minimum touch target and sits below RowMinHeight, so it works as a
     * floor rather than the usual height.
     */
    val RowMinHeightAccessibility = 48.dp

    // Insets
    val PanelPadding = 16.dp
    val PanelPaddingHero = 24.dp
    val GlyphHit = 8.dp

    /** Vertical padding inside input fields. */
    val FieldVerticalPadding = 12.dp

    // Hairlines & borders
    val DividerThickness = 1.dp
    val BorderWidth = 1.dp
}
