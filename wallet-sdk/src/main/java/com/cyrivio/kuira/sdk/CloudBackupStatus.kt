package com.cyrivio.kuira.sdk

/**
 * Non-secret cloud-backup presentation state, per backup domain.
 */
sealed interface CloudBackupStatus {
	/**
	 * Default for both domains in BackupStatusSnapshot.
	 */
	data object Idle : CloudBackupStatus

	/** A backup or restore is running right now. */
	data object Syncing : CloudBackupStatus

	/** `atEpochMs`: when the last sync of this domain completed. */
	data class UpToDate(val atEpochMs: Long) : CloudBackupStatus

	/** First-time enable waiting on user consent. */
	data object NeedsConsent : CloudBackupStatus

	/** A sync was skipped because there's no network. */
	data object Offline : CloudBackupStatus

	/**
	 * Message is shown to the user, so keep key material out of it.
	 */
	data class Failed(val message: String) : CloudBackupStatus
}
