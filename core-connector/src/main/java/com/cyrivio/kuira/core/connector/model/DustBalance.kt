@file:UseSerializers(BigIntegerSerializer::class)

package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * DUST balance information.
 *
 * @param cap Maximum DUST balance
 * @param balance Current DUST balance
 */
@Serializable
data class DustBalance(
 val cap: BigInteger,
 val balance: BigInteger
)
