package com.cyrivio.kuira.core.indexer.database

/**
 * Represents the state of a UTXO in the database.
 */
enum class UtxoState {
    /**
     * UTXO is unspent and available for use in new transactions.
     */
    AVAILABLE,

    /**
     * UTXO is reserved for use in a pending transaction.
     */
    PENDING,

    /**
     * UTXO has been spent and should not be used again.
     */
    SPENT
}
