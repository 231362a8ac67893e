package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger

/**
 * Desired input for an intent (what to spend).
 *
 * @param kind Economic reason for spending
 * @param type Token type identifier
 * @param value Amount to spend
 */
data class DesiredInput(
 val kind: TransferKind,
 val type: String,
 val value: BigInteger
)
