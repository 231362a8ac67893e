package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

/**
 * Transaction history entry: a transaction hash with its status.
 */
@Serializable
data class HistoryEntry(
 val txHash: String,
 val txStatus: TxStatus
)
