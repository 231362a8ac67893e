package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.set

/**
 * Writes only the serialized state; the stored event cursor is left unchanged.
 */
private fun MutablePreferences.saveState(
    key: Preferences.Key<String>,
    serialized: String,
) {
    this[key] = serialized
}
