package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Stores serialized wallet state in mutable preferences.
 *
 * @param key Preferences key for the serialized wallet state.
 * @param hexString Serialized wallet state.
 */
internal fun MutablePreferences.saveSerializedState(
    key: Preferences.Key<String>,
    hexString: String,
) {
    // Replaces any previous state; the last-event-id key is left untouched.
    this[key] = hexString
}
