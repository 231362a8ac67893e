/*
 * Runs four refresh steps in a fixed order: shielded resync, incremental dust sync under
 * balanceMutex, dust cloud backup, then an optional app-state backup. Cancellation is rethrown at
 * every step, so it stops the whole sequence.
 */
package com.cyrivio.kuira.sdk

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Refresh steps run by [MidnightWallet.refresh]; dust sync progress is reported through [publish].
 * Each step logs its failure and lets the following steps run.
 */
internal suspend fun MidnightWallet.refreshWithPublish(
    publish: suspend (processed: Int, total: Int) -> Unit,
) {
    try {
        shieldedTracker.resync()
    } catch (e: CancellationException) {
        // This catch must come before the Exception catch, because CancellationException is an
        // Exception and would otherwise be logged and swallowed.
        throw e
    } catch (e: Exception) {
        Log.w("MidnightWallet", "Shielded resync failed during refresh(): ${e.message}")
    }

    try {
        // Holding balanceMutex keeps this sync from overlapping other holders of the same lock.
        balanceMutex.withLock {
            dustSyncManager.refreshIncremental(publish)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("MidnightWallet", "Dust resync failed during refresh(): ${e.message}")
    }

    try {
        backupDustToCloud()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("MidnightWallet", "Dust cloud backup failed during refresh(): ${e.message}")
    }

    appStateProvider?.let { provider ->
        try {
            // provider() is called inside the try, so its failures are logged too.
            backupAppStateToCloud(provider())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("MidnightWallet", "App-state cloud backup failed during refresh(): ${e.message}")
        }
    }
}
