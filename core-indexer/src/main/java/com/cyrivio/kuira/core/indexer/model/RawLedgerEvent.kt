package com.cyrivio.kuira.core.indexer.model

/**
 * One dust or zswap ledger event: its sequential id, the serialized event as hex, and the highest
 * event id the indexer knows of.
 */
data class RawLedgerEvent(
    val id: Long,
    val rawHex: String,
    val maxId: Long,
)
