/*
 * Serializable signing options giving an encoding; keyType falls back to "unshielded" when absent.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class SignDataOptions(
    val encoding: SignEncoding,
    val keyType: String = "unshielded",
)
