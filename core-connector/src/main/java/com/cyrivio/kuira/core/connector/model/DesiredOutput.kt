@file:UseSerializers(BigIntegerSerializer::class)

package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Desired output for an intent (what to receive).
 *
 * @param kind Economic reason for the transfer
 * @param type Token type identifier
 * @param value Amount to send
 * @param recipient Recipient address as a string
 */
@Serializable
data class DesiredOutput(
 val kind: TransferKind,
 val type: String,
 val value: BigInteger,
 val recipient: String
)
