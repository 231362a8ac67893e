/*
 * Room DAO for dust_tokens. Every read keeps only rows in state AVAILABLE. DustRepository rewrites
 * an address's rows by deleting them and then inserting the new set.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Access to the dust_tokens table (implemented by [DustDao_Impl]).
 */
@Dao
interface DustDao {
    /**
     * A row that collides on the table's key overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTokens(tokens: List<DustTokenEntity>)

    @Query("SELECT * FROM dust_tokens WHERE address = :address AND state = 'AVAILABLE'")
    suspend fun getTokens(address: String): List<DustTokenEntity>

    /**
     * Rows come oldest first, and the flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM dust_tokens WHERE address = :address AND state = 'AVAILABLE' ORDER BY creation_time_millis")
    fun observeTokens(address: String): Flow<List<DustTokenEntity>>

    @Query("DELETE FROM dust_tokens WHERE address = :address")
    suspend fun deleteTokensForAddress(address: String)
}
