/*
 * Captures app data as raw bytes by asking the backup provider for a snapshot.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider

internal suspend fun snapshotAppState(provider: AppDataBackupProvider): ByteArray = provider.snapshot()
