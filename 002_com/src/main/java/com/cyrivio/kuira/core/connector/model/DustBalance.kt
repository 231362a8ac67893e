package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger

/**
 * DUST balance information.
 *
 * @param cap Maximum DUST balance
 * @param balance Current DUST balance
 */
data class DustBalance(
 val cap: BigInteger,
 val balance: BigInteger
)
