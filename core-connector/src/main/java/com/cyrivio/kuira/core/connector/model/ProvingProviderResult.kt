/*
 * Serializable result carrying a prover server URI, which may be null.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

@Serializable
data class ProvingProviderResult(
    val proverServerUri: String?,
)
