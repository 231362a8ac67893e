package com.cyrivio.kuira.core.indexer.repository

/**
 * Decides how a shielded (ZSwap) sync proceeds from the indexer's tip and the local cursor.
 *
 * `cursor == null` means no local cursor was found — i.e. first sync — and is always
 * treated as FULL, never AT_TIP. A tip below the cursor also leads to a FULL sync.
 */
fun shieldedSyncPlan(tip: Long?, cursor: Long?): ShieldedSyncPlan = when {
    cursor == null -> ShieldedSyncPlan.FULL
    // An unknown tip also forces FULL.
    tip == null -> ShieldedSyncPlan.FULL
    tip < cursor -> ShieldedSyncPlan.FULL
    // Example: cursor 7 gives AT_TIP at tip 7 and DELTA at tip 10.
    tip == cursor -> ShieldedSyncPlan.AT_TIP
    else -> ShieldedSyncPlan.DELTA
}
