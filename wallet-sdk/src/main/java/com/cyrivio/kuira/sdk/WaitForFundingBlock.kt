/*
 * Waits for NIGHT funding, resyncs dust, then builds a WalletBalance from unshielded, shielded and
 * dust sources.
 */
package com.cyrivio.kuira.sdk

import java.math.BigInteger
import kotlinx.coroutines.withTimeout

suspend fun MidnightWallet.waitForFunding(
    timeoutMs: Long,
    minNight: BigInteger
): WalletBalance {
    // Throws TimeoutCancellationException if the threshold is not met within timeoutMs.
    val funded = withTimeout(timeoutMs) { fundedBalances(minNight) }

    // Dust is resynced only after funding arrives, before its balance is read.
    dustSyncManager.invalidateMemo()
    dustSyncManager.ensureSynced()

    val unshielded = funded.firstOrNull { it.tokenType == "NIGHT" }?.balance ?: BigInteger.ZERO
    val dust = dustRepository.getCurrentBalance(walletAddress)
    val night = shieldedTracker.currentNight()
    return WalletBalance(unshielded, night, dust, computeDustRegistered(dust))
}
