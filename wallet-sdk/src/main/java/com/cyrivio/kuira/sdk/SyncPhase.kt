package com.cyrivio.kuira.sdk

/** What a [SyncStatus.Syncing] wallet is working on. */
enum class SyncPhase {
    /** The first dust sync of [MidnightWallet.syncDust]. */
    DustSync,

    /** The incremental dust sync of [MidnightWallet.refresh]. */
    DustRefresh,
}
