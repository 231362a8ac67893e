package com.cyrivio.kuira.core.connector.model

/**
 * Neither field has a default, so every caller must state payFees explicitly.
 */
data class IntentOptions(
    val intentId: IntentId,
    val payFees: Boolean,
)
