/*
 * Room entity for the unshielded_utxos table. Each single-column index serves a DAO filter, and
 * the (intent_hash, output_index) index serves lookups by intent and output.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One unshielded output owned by a wallet address. [id] is "intentHash:outputIndex"; [value] is
 * the amount in the token's smallest unit, as decimal text.
 */
@Entity(
    tableName = "unshielded_utxos",
    indices = [
        Index("owner"),
        Index("token_type"),
        Index("state"),
        Index("intent_hash", "output_index"),
    ],
)
/**
 * The column default 0 matches the Kotlin default false, so a row written without the flag reads
 * back as not spent locally.
 */
data class UnshieldedUtxoEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "transaction_hash") val transactionHash: String,
    @ColumnInfo(name = "intent_hash") val intentHash: String,
    @ColumnInfo(name = "output_index") val outputIndex: Int,
    val owner: String,
    @ColumnInfo(name = "owner_public_key") val ownerPublicKey: String?,
    @ColumnInfo(name = "token_type") val tokenType: String,
    val value: String,
    val ctime: Long,
    @ColumnInfo(name = "registered_for_dust_generation") val registeredForDustGeneration: Boolean,
    val state: UtxoState,
    @ColumnInfo(name = "spent_by_local_tx", defaultValue = "0") val spentByLocalTx: Boolean = false,
)
