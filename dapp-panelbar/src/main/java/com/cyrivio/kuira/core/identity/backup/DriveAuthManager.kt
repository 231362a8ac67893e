/*
 * Lets uploads to the Drive app-data store through only once the user has consented, and offers
 * two cloud backups, app state and DUST state, each kept as one named byte file. Both backups
 * share the private upload check. Fetch and clear go straight to the file map, so they need no
 * consent. consentIntent is how the UI asks for that consent.
 */
package com.cyrivio.kuira.core.identity.backup

import android.app.PendingIntent
import android.content.Context
import com.cyrivio.kuira.sdk.AppStateCloudBackup
import com.cyrivio.kuira.sdk.DustStateCloudBackup
import com.cyrivio.kuira.stubs.identity.DriveStandIn
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.common.api.Scope
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Access to Google Drive's app-data folder (a stand-in here): whether the user consented, and the
 * Drive-backed cloud backups the wallet uploads to.
 */
@Singleton
class DriveAuthManager @Inject constructor() {
    /**
     * Read fresh on every call, so a grant made through consentIntent is seen by the next upload
     * and by DustRestoreGateImpl.
     */
    fun hasConsent(): Boolean = DriveStandIn.consentGranted

    /** The consent screen for Drive's app-data folder, or null when access is granted already. */
    fun consentIntent(context: Context): PendingIntent? = DriveStandIn.authorize(
        context,
        AuthorizationRequest.builder().setRequestedScopes(listOf(Scope(DRIVE_APPDATA))).build(),
    )

    val appStateBackup: AppStateCloudBackup = object : AppStateCloudBackup {
        override suspend fun uploadAppState(appMetadata: ByteArray) = upload(APP_STATE, appMetadata)
        // Null when nothing was uploaded under this name or it was cleared.
        override suspend fun fetchAppState() = DriveStandIn.files[APP_STATE]
        override suspend fun clear() {
            DriveStandIn.files.remove(APP_STATE)
        }
    }

    val dustBackup: DustStateCloudBackup = object : DustStateCloudBackup {
        override suspend fun uploadDustState(dustState: ByteArray) = upload(DUST_STATE, dustState)
        override suspend fun fetchDustState() = DriveStandIn.files[DUST_STATE]
        override suspend fun clear() {
            DriveStandIn.files.remove(DUST_STATE)
        }
    }

    /**
     * Uploading the same name again overwrites the earlier bytes; missing consent throws
     * IllegalStateException before any write.
     */
    private fun upload(name: String, bytes: ByteArray) {
        check(hasConsent()) { "No consent to Google Drive" }
        // When an upload failure is set, its message is thrown as IllegalStateException and
        // nothing is written.
        DriveStandIn.uploadFailure?.let { throw IllegalStateException(it) }
        DriveStandIn.files[name] = bytes
    }

    private companion object {
        const val DRIVE_APPDATA = "https://www.googleapis.com/auth/drive.appdata"
        const val APP_STATE = "kuira_app_state"
        const val DUST_STATE = "kuira_dust_state"
    }
}
