package com.cyrivio.kuira.core.connector.model

/**
 * Sealed: a when expression over TxStatus must cover all four states.
 */
sealed class TxStatus {
    data class Finalized(
        val executionStatus: Map<Int, String>,
    ) : TxStatus()

    data class Confirmed(
        val executionStatus: Map<Int, String>,
    ) : TxStatus()

    data object Pending : TxStatus() {
        override fun toString() = "Pending"
    }

    data object Discarded : TxStatus() {
        override fun toString() = "Discarded"
    }
}
