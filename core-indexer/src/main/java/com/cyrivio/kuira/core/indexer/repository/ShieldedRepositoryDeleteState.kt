/*
 * Clears an address's stored shielded state and its event cursor together.
 */
package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.deleteState(address: String) {
    remove(ShieldedRepository.stateKey(address))
    // With the cursor gone, the next sync plans FULL.
    remove(ShieldedRepository.eventIdKey(address))
}
