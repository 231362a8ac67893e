/*
 * Fixed side padding and top gap for the docked PanelBar.
 */
package com.cyrivio.kuira.dapp

import androidx.compose.ui.unit.dp

/** Spacing of the docked PanelBar. */
internal object PanelBarDimens {
    val HorizontalPadding = 12.dp
    val TopGap = 8.dp
}
