package com.cyrivio.kuira.core.connector.model

/**
 * All three values are non-null strings; nothing here parses or validates them.
 */
data class ShieldedAddressesResult(
    val shieldedAddress: String,
    val shieldedCoinPublicKey: String,
    val shieldedEncryptionPublicKey: String,
)
