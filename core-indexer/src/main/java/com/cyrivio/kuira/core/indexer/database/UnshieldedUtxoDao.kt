/*
 * Room DAO over unshielded_utxos, keyed by "intentHash:outputIndex" ids. Readers filter by owner,
 * token and state, and writers move rows between the text states AVAILABLE, PENDING and SPENT. The
 * flows re-emit whenever the table is written, so every state change reaches observers.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Access to the unshielded_utxos table (implemented by [UnshieldedUtxoDao_Impl]).
 */
@Dao
interface UnshieldedUtxoDao {
    /**
     * REPLACE rewrites the whole row when an id repeats, so a re-delivered UTXO takes the state
     * and flags of the incoming entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUtxos(utxos: List<UnshieldedUtxoEntity>)

    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address AND state = 'AVAILABLE'")
    suspend fun getUnspentUtxos(address: String): List<UnshieldedUtxoEntity>

    /**
     * Sorted by token_type and then ctime, so each token's outputs are grouped oldest first.
     */
    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address AND state = 'AVAILABLE' ORDER BY token_type, ctime")
    fun observeUnspentUtxos(address: String): Flow<List<UnshieldedUtxoEntity>>

    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address AND state = 'PENDING' ORDER BY token_type, ctime")
    fun observePendingUtxos(address: String): Flow<List<UnshieldedUtxoEntity>>

    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address AND token_type = :tokenType AND state = 'AVAILABLE'")
    suspend fun getUnspentUtxosForToken(address: String, tokenType: String): List<UnshieldedUtxoEntity>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM unshielded_utxos WHERE id = :utxoId")
    suspend fun getUtxoById(utxoId: String): UnshieldedUtxoEntity?

    @Query("SELECT * FROM unshielded_utxos WHERE intent_hash = :intentHash AND output_index = :outputIndex")
    suspend fun getUtxoByIntentHash(intentHash: String, outputIndex: Int): UnshieldedUtxoEntity?

    @Query("SELECT COUNT(*) FROM unshielded_utxos")
    suspend fun count(): Int

    @Query("SELECT COUNT(*) FROM unshielded_utxos WHERE owner = :address AND state = 'AVAILABLE'")
    suspend fun countUnspent(address: String): Int

    @Query("SELECT COUNT(*) FROM unshielded_utxos WHERE owner = :address")
    suspend fun countAllForAddress(address: String): Int

    /**
     * state sorts as text: AVAILABLE, then PENDING, then SPENT.
     */
    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address ORDER BY state, id")
    suspend fun getAllUtxosForAddress(address: String): List<UnshieldedUtxoEntity>

    /**
     * value is decimal text, and the cast orders it as a number. So "9" comes before "10", whereas
     * text order would put "10" first.
     */
    @Query("SELECT * FROM unshielded_utxos WHERE owner = :address AND token_type = :tokenType AND state = 'AVAILABLE' ORDER BY CAST(value AS INTEGER) ASC")
    suspend fun getUnspentUtxosForTokenSorted(address: String, tokenType: String): List<UnshieldedUtxoEntity>

    /**
     * Clears spent_by_local_tx, unlike markAsSpentByLocalTx, which sets it.
     */
    @Query("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 0 WHERE id = :utxoId")
    suspend fun markAsSpent(utxoId: String)

    /**
     * Each list element becomes its own placeholder, and an empty list changes no rows.
     */
    @Query("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 0 WHERE id IN (:utxoIds)")
    suspend fun markAsSpent(utxoIds: List<String>)

    @Query("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 1 WHERE id = :utxoId")
    suspend fun markAsSpentByLocalTx(utxoId: String)

    @Query("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 1 WHERE id IN (:utxoIds)")
    suspend fun markAsSpentByLocalTx(utxoIds: List<String>)

    /**
     * The PENDING and AVAILABLE updates leave spent_by_local_tx as it was.
     */
    @Query("UPDATE unshielded_utxos SET state = 'PENDING' WHERE id = :utxoId")
    suspend fun markAsPending(utxoId: String)

    @Query("UPDATE unshielded_utxos SET state = 'PENDING' WHERE id IN (:utxoIds)")
    suspend fun markAsPending(utxoIds: List<String>)

    @Query("UPDATE unshielded_utxos SET state = 'AVAILABLE' WHERE id = :utxoId")
    suspend fun markAsAvailable(utxoId: String)

    @Query("UPDATE unshielded_utxos SET state = 'AVAILABLE' WHERE id IN (:utxoIds)")
    suspend fun markAsAvailable(utxoIds: List<String>)

    @Query("DELETE FROM unshielded_utxos WHERE owner = :address")
    suspend fun deleteUtxosForAddress(address: String)

    @Query("DELETE FROM unshielded_utxos")
    suspend fun deleteAll()

    /**
     * Only SPENT rows return to AVAILABLE, and they also lose the local flag; PENDING rows stay as
     * they are. Returns the number of rows changed.
     */
    @Query("UPDATE unshielded_utxos SET state = 'AVAILABLE', spent_by_local_tx = 0 WHERE owner = :address AND state = 'SPENT'")
    suspend fun resetSpentToAvailable(address: String): Int
}
