package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Clears a stored wallet state and its matching last-event-id value.
 *
 * @param stateKey Preferences key for the serialized wallet state.
 * @param eventKey Preferences key for the last processed event id.
 */
internal fun MutablePreferences.deleteState(
    stateKey: Preferences.Key<String>,
    eventKey: Preferences.Key<Long>,
) {
    // Removing both keys in the same edit keeps a state from outliving, or losing, its matching
    // event id.
    remove(stateKey)
    remove(eventKey)
}
