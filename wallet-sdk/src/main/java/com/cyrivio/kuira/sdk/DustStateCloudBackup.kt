/*
 * Declares the suspending upload, fetch and clear that MidnightWallet's backup and disable paths
 * call; fetch can answer null.
 */
package com.cyrivio.kuira.sdk

/**
 * Backend side of the dust-state cloud backup: upload, fetch and clear of the stored bytes.
 */
interface DustStateCloudBackup {
    suspend fun uploadDustState(dustState: ByteArray)

    suspend fun fetchDustState(): ByteArray?

    suspend fun clear()
}
