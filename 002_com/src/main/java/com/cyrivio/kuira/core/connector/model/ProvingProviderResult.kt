package com.cyrivio.kuira.core.connector.model

/**
 * proverServerUri is nullable, so callers must handle a result without a URI.
 */
data class ProvingProviderResult(
    val proverServerUri: String?,
)
