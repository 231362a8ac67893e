package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

/**
 * Configuration for a network connection.
 */
@Serializable
data class Configuration(
 val indexerUri: String,
 val indexerWsUri: String,
 val substrateNodeUri: String,
 val networkId: String
)
