/*
 * A string set under one key of the dust DataStore, grown by markSpent and read whole by
 * spentNullifiers.
 */
package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.cyrivio.kuira.core.indexer.di.DustStateDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Nullifiers of dust spent by this wallet's own transactions that the indexer has not reported
 * yet, so the same dust is not spent twice.
 */
@Singleton
class SpentDustNullifierStore @Inject constructor(
    @DustStateDataStore private val dataStore: DataStore<Preferences>,
) {
    /**
     * edit reads and writes atomically, so concurrent marks are not lost. A repeated nullifier
     * leaves the set unchanged.
     */
    suspend fun markSpent(nullifier: String) {
        dataStore.edit { it[KEY] = (it[KEY] ?: emptySet()) + nullifier }
    }

    /**
     * Empty until the first mark.
     */
    suspend fun spentNullifiers(): Set<String> = dataStore.data.first()[KEY] ?: emptySet()

    private companion object {
        val KEY = stringSetPreferencesKey("spent_dust_nullifiers")
    }
}
