package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Stores the highest event id applied to wallet state.
 *
 * @param key Last-event-id preference key.
 * @param eventId Highest applied event id.
 */
internal fun MutablePreferences.saveLastAppliedEventId(
    key: Preferences.Key<Long>,
    eventId: Long,
) {
    // Overwrites any earlier value; nothing here checks that eventId is higher.
    this[key] = eventId
}
