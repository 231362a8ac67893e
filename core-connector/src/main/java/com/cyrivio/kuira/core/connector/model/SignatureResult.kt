/*
 * Serializable signing result pairing the data with its signature and verifying key.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class SignatureResult(
    val data: String,
    val signature: String,
    val verifyingKey: String,
)
