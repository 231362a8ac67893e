package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Persists state and event checkpoint keys together.
 *
 * @param address Wallet identifier used to derive the preference keys.
 * @param hexString Serialized wallet state.
 * @param lastEventId Highest applied event id for the wallet.
 */
internal fun MutablePreferences.saveCheckpoint(
    address: String,
    hexString: String,
    lastEventId: Long,
) {
    // Writing state and event id in one edit keeps a stored state matched to the event it was
    // built through.
    this[DustRepository.dustStateKey(address)] = hexString
    this[DustRepository.lastEventIdKey(address)] = lastEventId
}
