package com.cyrivio.kuira.core.connector.model

/**
 * All three fields are plain strings; this type does not fix their encoding.
 */
data class SignatureResult(
    val data: String,
    val signature: String,
    val verifyingKey: String,
)
