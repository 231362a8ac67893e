package com.cyrivio.kuira.sdk

import androidx.room.withTransaction

import com.cyrivio.kuira.core.indexer.database.UtxoDatabase

/**
 * Runs the given block inside a single `UtxoDatabase` transaction.
 */
class UtxoTransactionRunner(
    private val database: UtxoDatabase,
) : suspend (suspend () -> Unit) -> Unit {
    override suspend fun invoke(block: suspend () -> Unit) {
        // Writes made inside block commit together, or roll back if block throws.
        database.withTransaction { block() }
    }
}
