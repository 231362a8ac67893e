package com.cyrivio.kuira.core.connector

/** Wallet addresses and public keys used by the connector. */
data class WalletAddresses(
    val unshieldedAddress: String,
    val shieldedAddress: String,
    val shieldedCoinPublicKey: String,
    val shieldedEncryptionPublicKey: String,
    val dustAddress: String
)
