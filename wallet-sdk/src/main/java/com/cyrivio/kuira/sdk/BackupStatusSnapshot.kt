package com.cyrivio.kuira.sdk

/** Backup status of both domains in one value. */
data class BackupStatusSnapshot(
    val dust: CloudBackupStatus = CloudBackupStatus.Idle,
    val appData: CloudBackupStatus = CloudBackupStatus.Idle,
)
