/*
 * Writes a serialized state under the given key and leaves any stored event cursor untouched.
 */
package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.saveState(
    key: Preferences.Key<String>,
    serialized: String,
) {
    this[key] = serialized
}
