/*
 * Serializable result wrapping one unshielded address as a required string.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class UnshieldedAddressResult(
    val unshieldedAddress: String,
)
