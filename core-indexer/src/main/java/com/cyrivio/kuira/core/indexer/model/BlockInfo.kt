package com.cyrivio.kuira.core.indexer.model

/**
 * A block as reported by the indexer.
 */
data class BlockInfo(
    val height: Long,
    val hash: String,
    val timestamp: Long,
)
