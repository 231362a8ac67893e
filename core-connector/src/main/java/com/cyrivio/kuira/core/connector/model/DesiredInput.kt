@file:UseSerializers(BigIntegerSerializer::class)

package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Desired input for an intent (what to spend).
 *
 * @param kind Economic reason for spending
 * @param type Token type identifier
 * @param value Amount to spend
 */
@Serializable
data class DesiredInput(
 val kind: TransferKind,
 val type: String,
 val value: BigInteger
)
