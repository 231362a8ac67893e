package com.cyrivio.kuira.core.connector.model

/**
 * Holds only one address string, unlike the three-field shielded result.
 */
data class UnshieldedAddressResult(
    val unshieldedAddress: String,
)
