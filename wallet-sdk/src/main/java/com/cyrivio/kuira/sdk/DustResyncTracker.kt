package com.cyrivio.kuira.sdk

/**
 * Triggers a proactive Dust resync on the wallet.
 */
internal class DustResyncTracker(
    private val wallet: MidnightWallet,
) : suspend () -> Unit {
    /**
     * Each call starts a new resync; repeated calls are not merged here.
     */
    override suspend fun invoke() {
        wallet.proactiveDustResync()
    }
}
