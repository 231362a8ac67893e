/*
 * Serializable result holding a shielded address plus its coin and encryption public keys, all
 * required strings.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class ShieldedAddressesResult(
    val shieldedAddress: String,
    val shieldedCoinPublicKey: String,
    val shieldedEncryptionPublicKey: String,
)
