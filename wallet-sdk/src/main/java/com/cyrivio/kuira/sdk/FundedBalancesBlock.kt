/*
 * Suspends until the observed wallet balances include a NIGHT entry of at least minNight, then
 * returns that whole balance list.
 */
package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.indexer.model.TokenBalance
import java.math.BigInteger
import kotlinx.coroutines.flow.first

internal suspend fun MidnightWallet.fundedBalances(
    minNight: BigInteger
): List<TokenBalance> =
    balanceRepository.observeBalances(walletAddress).first { balances ->
        balances.any { it.tokenType == "NIGHT" && it.balance >= minNight }
    }
