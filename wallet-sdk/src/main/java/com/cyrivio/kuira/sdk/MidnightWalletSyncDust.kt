package com.cyrivio.kuira.sdk

/**
 * Dust sync step of [MidnightWallet.syncDust]; progress goes to [onProgress] (if any) and then to [publish].
 */
internal suspend fun MidnightWallet.syncDustWithProgress(
    onProgress: (suspend (processed: Int, total: Int) -> Unit)?,
    publish: suspend (processed: Int, total: Int) -> Unit,
) {
    // onProgress is awaited before publish; if it throws, publish is skipped for that update.
    dustSyncManager.ensureSynced { processed, total ->
        onProgress?.invoke(processed, total)
        publish(processed, total)
    }
}
