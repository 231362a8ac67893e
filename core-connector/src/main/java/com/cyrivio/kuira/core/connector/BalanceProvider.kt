package com.cyrivio.kuira.core.connector

import com.cyrivio.kuira.core.connector.model.DustBalance
import java.math.BigInteger

/**
 * Balance provider interface - handles balance queries for both shielded and unshielded tokens.
 */
interface BalanceProvider {
    /**
     * Get balances for unshielded (transparent) tokens.
     *
     * @return Map of token type to balance amount
     */
    suspend fun getUnshieldedBalances(): Map<String, BigInteger>

    /**
     * Get balances for shielded (privacy-preserving) tokens.
     *
     * @return Map of token type to balance amount
     */
    suspend fun getShieldedBalances(): Map<String, BigInteger>

    /**
     * Get DUST token balance.
     *
     * @return DUST balance
     */
    suspend fun getDustBalance(): DustBalance
}
