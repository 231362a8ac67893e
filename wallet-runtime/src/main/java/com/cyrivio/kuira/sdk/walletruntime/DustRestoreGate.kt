/*
 * A suspending yes-or-no hook, which MidnightSdkFactory asks only when a dust backup is configured
 * and no local dust state exists.
 */
package com.cyrivio.kuira.sdk.walletruntime

/** Decides whether a wallet built with no local dust state restores it from the cloud backup. */
interface DustRestoreGate {
    suspend fun shouldRestoreDust(): Boolean
}
