/*
 * Hosts may skip it; the Hilt module then injects an empty Optional.
 */
package com.cyrivio.kuira.dapp.backup

/** Bound by a host whose own app data joins the wallet's app-state cloud backup. */
interface AppDataBackupProvider {
    suspend fun snapshot(): ByteArray
}
