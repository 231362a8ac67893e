package com.cyrivio.kuira.sdk

/**
 * Backend side of Kuira's own wallet-metadata cloud backup: upload, fetch and
 * clear of the stored app-state bytes.
 */
interface AppStateCloudBackup {
    suspend fun uploadAppState(appMetadata: ByteArray)

    /**
     * Nullable, so callers must handle a fetch that yields no app-state bytes.
     */
    suspend fun fetchAppState(): ByteArray?

    suspend fun clear()
}
