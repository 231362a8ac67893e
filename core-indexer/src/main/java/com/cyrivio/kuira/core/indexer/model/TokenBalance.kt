package com.cyrivio.kuira.core.indexer.model

import java.math.BigInteger

/**
 * Balance of one token type (e.g. "NIGHT") in its smallest unit.
 */
data class TokenBalance(
    val tokenType: String,
    val balance: BigInteger,
)
