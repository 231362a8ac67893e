/*
 * Holds fixed sp text sizes for each sigil element; sp values scale with the user's font-size
 * setting.
 */
package com.cyrivio.kuira.dapp.sigil

import androidx.compose.ui.unit.sp

/**
 * Typography tokens for sigil surfaces.
 */
internal object SigilType {
    val PillText = 14.sp
    val PillAvatarGlyph = 11.sp
    val SheetTitle = 14.sp
    val Body = 13.sp
    val FieldLabel = 11.sp
    val FieldValue = 13.sp
    val ButtonText = 15.sp
}
