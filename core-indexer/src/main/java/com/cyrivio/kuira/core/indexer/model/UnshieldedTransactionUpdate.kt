/*
 * Serializable model of the indexer's unshielded-transaction subscription. The sealed class is
 * decoded by picking each subclass through its @SerialName. The UnshieldedUtxo records carry an id
 * built the same way as the database key.
 */
package com.cyrivio.kuira.core.indexer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the indexer sends on an address's unshielded-transaction subscription, told apart by
 * GraphQL's `__typename`: a transaction touching the address, or a progress report.
 */
@Serializable
sealed class UnshieldedTransactionUpdate {

    /**
     * A transaction with the address's UTXOs it created and spent.
     */
    @Serializable
    @SerialName("UnshieldedTransaction")
    data class Transaction(
        val transaction: TransactionInfo,
        val createdUtxos: List<UnshieldedUtxo> = emptyList(),
        val spentUtxos: List<UnshieldedUtxo> = emptyList(),
    ) : UnshieldedTransactionUpdate()

    /**
     * The highest transaction id the indexer has for the address.
     */
    @Serializable
    @SerialName("UnshieldedTransactionsProgress")
    data class Progress(
        val highestTransactionId: Int,
    ) : UnshieldedTransactionUpdate()
}

/**
 * Missing type or status fields decode as a regular, successful transaction.
 */
@Serializable
data class TransactionInfo(
    val id: Int,
    val hash: String,
    val type: TransactionType = TransactionType.RegularTransaction,
    val status: TransactionStatus = TransactionStatus.SUCCESS,
)

/**
 * Fields absent from the payload default to not registered for dust generation and no public key.
 */
@Serializable
data class UnshieldedUtxo(
    val owner: String,
    val intentHash: String,
    val outputIndex: Int,
    val tokenType: String,
    val value: String,
    val ctime: Long,
    val registeredForDustGeneration: Boolean = false,
    val ownerPublicKey: String? = null,
) {
    /** The UTXO's key, unique per intent and output. */
    val id: String get() = "$intentHash:$outputIndex"
}
