package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.indexer.model.TokenBalance
import java.math.BigInteger

/**
 * Pure helper: true when the wallet's NIGHT balance is at least [minNight].
 */
internal fun hasMinNight(balances: List<TokenBalance>, minNight: BigInteger): Boolean {
    // A missing NIGHT entry counts as zero; with duplicates only the first is used.
    val night = balances.find { it.tokenType == "NIGHT" }?.balance ?: BigInteger.ZERO
    return night >= minNight
}
