/*
 * Converts one indexer transaction update into inserts and spent-marks on the UTXO table for a
 * single address, and exposes the table's unspent and pending rows as per-token balance and count
 * flows. Only outputs and inputs whose owner equals the address are kept, so one transaction can
 * touch several wallets without rows crossing between them. All writes of one update are handed as
 * a single block to transactionRunner, which decides whether they commit together.
 */
package com.cyrivio.kuira.core.indexer.utxo

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoDao
import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity
import com.cyrivio.kuira.core.indexer.database.UtxoState
import com.cyrivio.kuira.core.indexer.model.TransactionStatus
import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow

/**
 * Keeps the wallet's unshielded UTXOs in step with the indexer's transaction updates.
 *
 * @param utxoDao Store of the UTXOs
 * @param transactionRunner Runs one update's writes; [runUtxoBlock] runs them inline, a database
 *   transaction runner makes them commit together
 */
class UtxoManager(
    val utxoDao: UnshieldedUtxoDao,
    private val transactionRunner: suspend (suspend () -> Unit) -> Unit = ::runUtxoBlock,
) {
    /**
     * Applies one transaction for [address]: its UTXOs owned by the address are inserted as
     * AVAILABLE, the address's UTXOs it spent are marked SPENT. A failed transaction changes nothing.
     */
    suspend fun processUpdate(address: String, update: UnshieldedTransactionUpdate.Transaction) {
        // A FAILURE status returns before any write, so neither its outputs nor its inputs reach
        // the store.
        if (update.transaction.status == TransactionStatus.FAILURE) return
        // Each row keeps the indexer's UTXO id, of the form intentHash:outputIndex as the decoding
        // checks show, and takes its transaction hash from the enclosing transaction; every new
        // row starts AVAILABLE.
        val created = update.createdUtxos.filter { it.owner == address }.map { utxo ->
            UnshieldedUtxoEntity(
                id = utxo.id,
                transactionHash = update.transaction.hash,
                intentHash = utxo.intentHash,
                outputIndex = utxo.outputIndex,
                owner = utxo.owner,
                ownerPublicKey = utxo.ownerPublicKey,
                tokenType = utxo.tokenType,
                value = utxo.value,
                ctime = utxo.ctime,
                registeredForDustGeneration = utxo.registeredForDustGeneration,
                state = UtxoState.AVAILABLE,
            )
        }
        // Spent inputs are reduced to their ids, and ones owned by other addresses are dropped so
        // they cannot mark a row of this address.
        val spent = update.spentUtxos.filter { it.owner == address }.map { it.id }
        // Built after both lists so the runner receives every write of this update in one call.
        transactionRunner(ProcessTransactionBlock(created, this, spent)::invoke)
    }

    /** Unspent balance per token type. */
    fun observeBalance(address: String): Flow<Map<String, BigInteger>> =
        ObserveBalanceFlow(utxoDao.observeUnspentUtxos(address))

    /** Balance per token type of UTXOs reserved by a pending transaction. */
    fun observePendingBalance(address: String): Flow<Map<String, BigInteger>> =
        ObservePendingBalanceFlow(utxoDao.observePendingUtxos(address))

    /** Number of unspent UTXOs per token type. */
    fun observeUtxoCounts(address: String): Flow<Map<String, Int>> =
        UtxoCountsFlow(utxoDao.observeUnspentUtxos(address))

    /** Forgets the address's UTXOs, before a full resync. */
    suspend fun clearUtxos(address: String) = utxoDao.deleteUtxosForAddress(address)
}
