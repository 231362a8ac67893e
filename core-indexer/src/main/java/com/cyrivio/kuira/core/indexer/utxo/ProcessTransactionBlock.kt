/*
 * Writes one transaction's UTXO changes through utxoManager's DAO, inserting before marking spent,
 * so an id present in both lists is already inserted when markAsSpent runs.
 */
package com.cyrivio.kuira.core.indexer.utxo

import android.util.Log

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity

/**
 * Applies a transaction's UTXO changes: inserts new UTXOs, then marks spent ones.
 */
internal class ProcessTransactionBlock(
    private val entitiesToInsert: List<UnshieldedUtxoEntity>,
    private val utxoManager: UtxoManager,
    private val spentUtxoIds: List<String>
) {
    suspend operator fun invoke() {
        // Empty lists skip their DAO calls entirely.
        if (entitiesToInsert.isNotEmpty()) {
            utxoManager.utxoDao.insertUtxos(entitiesToInsert)
        }
        if (spentUtxoIds.isNotEmpty()) {
            // take(3) keeps the log short by showing at most three ids after the count.
            Log.d("UtxoManager", "SPENT: Marking ${spentUtxoIds.size} UTXOs as SPENT: ${spentUtxoIds.take(3)}...")
            utxoManager.utxoDao.markAsSpent(spentUtxoIds)
        }
    }
}
