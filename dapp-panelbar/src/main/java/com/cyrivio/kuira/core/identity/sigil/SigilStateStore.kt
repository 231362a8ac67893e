/*
 * Mirrors the Sigil in private SharedPreferences and in a StateFlow seeded from them at
 * construction, so collectors see the saved identity right after a restart.
 */
package com.cyrivio.kuira.core.identity.sigil

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The current Sigil ([snapshot], null while signed out), kept across restarts. */
@Singleton
class SigilStateStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("kuira_sigil", Context.MODE_PRIVATE)
    /**
     * A saved value with fewer than four lines makes construction throw.
     */
    private val _snapshot = MutableStateFlow(prefs.getString(KEY, null)?.let(SigilSnapshot::decode))
    val snapshot: StateFlow<SigilSnapshot?> = _snapshot.asStateFlow()

    /**
     * Preferences are written before the flow changes; apply persists to disk in the background.
     */
    fun save(snapshot: SigilSnapshot) {
        prefs.edit().putString(KEY, snapshot.encode()).apply()
        _snapshot.value = snapshot
    }

    fun clear() {
        prefs.edit().remove(KEY).apply()
        _snapshot.value = null
    }

    private companion object {
        const val KEY = "snapshot"
    }
}
