package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.core.identity.sigil.SigilSnapshot
import com.cyrivio.kuira.dapp.backup.BackupLaneState
import com.cyrivio.kuira.dapp.backup.BackupSectionState
import com.cyrivio.kuira.sdk.BackupStatusSnapshot

/**
 * Builds the panel's backup section: the **primary** lane follows the sigil,
 * the **dust** lane follows the dust toggle and its cloud backup status, and
 * the **app data** lane follows the app-state backup status.
 */
internal suspend fun buildBackupSection(
    backup: BackupStatusSnapshot,
    sigil: SigilSnapshot?,
    dustEnabling: Boolean,
    enabled: Boolean,
): BackupSectionState =
    BackupSectionState(
        primary = sigil?.let { BackupLaneState.Ok("Protected", true) }
            ?: BackupLaneState.Ok("Not set up"),
        dust = dustToggleLane(enabled, dustEnabling, backup.dust),
        appData = backup.appData.toAppDataLane(),
    )
