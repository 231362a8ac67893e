package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.dapp.backup.BackupLaneState
import com.cyrivio.kuira.sdk.CloudBackupStatus

/** Decimal places of NIGHT amounts. */
const val NIGHT_DECIMALS = 6

/**
 * Next lane for the DUST toggle. While enabling it shows as working; once enabled, a
 * Failed backup status surfaces its reason as the lane's error.
 */
fun dustToggleLane(
    enabled: Boolean,
    enabling: Boolean,
    status: CloudBackupStatus,
): BackupLaneState = when {
    // Checked before enabled, so while working no Failed error is shown even if the status has
    // one.
    enabling -> BackupLaneState.Toggle(checked = true, working = true)
    // The error is set only when enabled and the status is Failed; otherwise it stays null.
    enabled -> BackupLaneState.Toggle(
        checked = true,
        error = (status as? CloudBackupStatus.Failed)?.let { friendlyBackupError(it.message) },
    )
    else -> BackupLaneState.Toggle(checked = false)
}

internal fun CloudBackupStatus.toAppDataLane(): BackupLaneState = when (this) {
    CloudBackupStatus.Idle -> BackupLaneState.Ok("None yet")
    CloudBackupStatus.Syncing -> BackupLaneState.Syncing(null)
    is CloudBackupStatus.UpToDate -> BackupLaneState.Ok("On", checked = true)
    CloudBackupStatus.Offline -> BackupLaneState.Ok("On", checked = true)
    CloudBackupStatus.NeedsConsent -> BackupLaneState.Action(state = "Off", cta = "Enable")
    is CloudBackupStatus.Failed -> BackupLaneState.Action(
        state = "Failed",
        cta = "Retry",
        danger = true,
        error = friendlyBackupError(message),
    )
}

/**
 * Turns a raw Drive failure message into something a person can act on.
 */
private fun friendlyBackupError(raw: String?): String {
    // A null message becomes empty, so it falls through to the blank check and gets the generic
    // text.
    val msg = raw.orEmpty()
    return when {
        // First match wins, so the specific cases must stay ahead of the broad "cancel" substring
        // check.
        msg.contains("UNREGISTERED_ON_API_CONSOLE", ignoreCase = true) ->
            "Drive not set up for this app — register its OAuth client (package + SHA-1) in Google Cloud Console."
        msg.contains("resolve host", ignoreCase = true) ||
            msg.contains("No address associated", ignoreCase = true) ||
            msg.contains("Unable to resolve", ignoreCase = true) ->
            "Offline — will sync when you're back online."
        msg.contains("cancel", ignoreCase = true) -> "Cloud sync cancelled."
        msg.isBlank() -> "Cloud sync failed"
        else -> msg
    }
}
