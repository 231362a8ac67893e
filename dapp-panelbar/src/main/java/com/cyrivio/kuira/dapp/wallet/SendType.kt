/*
 * Fixed sp constants for Send and Settings text: the plain entries are font sizes, while the Track
 * and Tracking entries are letter-spacing amounts.
 */
package com.cyrivio.kuira.dapp.wallet

import androidx.compose.ui.unit.sp

/**
 * Text sizes and letter spacing for Send and Settings.
 */
internal object SendType {
    val HeroNumber = 44.sp
    val HeroNumberLg = 60.sp
    val HeroDenom = 18.sp
    val Title = 14.sp
    val SectionLabel = 11.sp
    val Body = 14.sp
    val Caption = 13.sp
    val Hint = 12.sp
    val Badge = 11.sp
    val Button = 15.sp
    val TopBarAction = 16.sp
    val Max = 11.sp
    val SuccessHeadline = 18.sp
    val TrackBadge = 3.sp
    val TrackMax = 1.sp
    /**
     * A negative value tightens letter spacing.
     */
    val HeroTracking = (-1).sp
}
