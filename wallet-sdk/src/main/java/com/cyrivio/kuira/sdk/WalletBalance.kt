/*
 * Holds unshielded and shielded night amounts, a dust amount and a registration flag; totalNight
 * adds the two night amounts, and hasShielded is true only when the shielded amount is above zero.
 */
package com.cyrivio.kuira.sdk

import java.math.BigInteger

data class WalletBalance(
    val unshieldedNight: BigInteger,
    val shieldedNight: BigInteger,
    val dust: BigInteger,
    val dustRegistered: Boolean
) {
    val totalNight: BigInteger get() = unshieldedNight + shieldedNight
    val hasShielded: Boolean get() = shieldedNight > BigInteger.ZERO
}
