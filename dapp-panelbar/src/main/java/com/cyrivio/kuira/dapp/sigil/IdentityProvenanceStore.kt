/*
 * A single boolean in private preferences, set by SigilPanelViewModel and read by
 * DustRestoreGateImpl.
 */
package com.cyrivio.kuira.dapp.sigil

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the current identity was restored from a backup rather than forged on this device. */
@Singleton
class IdentityProvenanceStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("kuira_identity_provenance", Context.MODE_PRIVATE)

    /**
     * False until first set; apply updates the in-memory value at once and writes the file later.
     */
    var restored: Boolean
        get() = prefs.getBoolean("restored", false)
        set(value) = prefs.edit().putBoolean("restored", value).apply()
}
