/*
 * Maps each sync phase to its string resource. The when has no else branch, so adding a phase
 * stops compilation until it gets a label.
 */
package com.cyrivio.kuira.sdk.walletruntime

import androidx.annotation.StringRes
import com.cyrivio.kuira.sdk.SyncPhase

/** The text shown for a sync [phase]. */
@StringRes
fun labelRes(phase: SyncPhase): Int = when (phase) {
    SyncPhase.DustSync -> R.string.sync_phase_dust_sync
    SyncPhase.DustRefresh -> R.string.sync_phase_dust_refresh
}
