/*
 * Serializable options naming an intent by its id and whether fees are paid.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class IntentOptions(
    val intentId: IntentId,
    val payFees: Boolean,
)
