package com.cyrivio.kuira.core.connector.model

/**
 * keyType falls back to "unshielded" when omitted; encoding must always be given.
 */
data class SignDataOptions(
    val encoding: SignEncoding,
    val keyType: String = "unshielded",
)
