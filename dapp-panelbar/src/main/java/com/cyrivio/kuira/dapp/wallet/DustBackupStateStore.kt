/*
 * Two independent on/off flags in private preferences, both false until the user turns them on.
 */
package com.cyrivio.kuira.dapp.wallet

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the user turned the DUST and app-data cloud backups on, kept across restarts. */
@Singleton
class DustBackupStateStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("kuira_backup_state", Context.MODE_PRIVATE)

    /**
     * DustRestoreGateImpl requires this flag before restoring DUST state.
     */
    var dustEnabled: Boolean
        get() = prefs.getBoolean("dust", false)
        set(value) = prefs.edit().putBoolean("dust", value).apply()

    /**
     * A separate key, so either backup can be on without the other.
     */
    var appStateEnabled: Boolean
        get() = prefs.getBoolean("app_state", false)
        set(value) = prefs.edit().putBoolean("app_state", value).apply()
}
