package com.cyrivio.kuira.core.connector.model

/**
 * Transaction history entry: a transaction hash with its status.
 */
data class HistoryEntry(
 val txHash: String,
 val txStatus: TxStatus
)
