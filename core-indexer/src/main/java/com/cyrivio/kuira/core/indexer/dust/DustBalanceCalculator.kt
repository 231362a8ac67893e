/*
 * Sums the current dust of all tokens, each capped at its own capacity.
 */
package com.cyrivio.kuira.core.indexer.dust

import com.cyrivio.kuira.core.indexer.repository.DustToken
import java.math.BigInteger
import javax.inject.Inject

/**
 * Dust grows over time: each token starts at its initial value and gains its generation rate per
 * elapsed second since its creation, up to its capacity.
 */
class DustBalanceCalculator @Inject constructor() {

    /**
     * Example: initial 100, rate 2, created 10,500 ms ago gives 10 whole seconds and 120, capped
     * at capacity 110. A creation time ahead of now counts as 0 s, and an empty list gives 0.
     */
    fun calculateTotalBalance(tokens: List<DustToken>, nowMillis: Long): BigInteger =
        tokens.fold(BigInteger.ZERO) { total, token ->
            val elapsedSeconds = ((nowMillis - token.creationTimeMillis) / 1000).coerceAtLeast(0)
            val grown = token.initialValue + token.generationRatePerSecond * BigInteger.valueOf(elapsedSeconds)
            total + grown.min(token.dustCapacitySpecks)
        }
}
