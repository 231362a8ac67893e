package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.set

/**
 * Both keys are set in the same edit, so state and cursor commit together.
 */
private fun MutablePreferences.saveCheckpoint(
    address: String,
    serialized: String,
    cursor: Long,
) {
    this[ShieldedRepository.stateKey(address)] = serialized
    this[ShieldedRepository.eventIdKey(address)] = cursor
}
