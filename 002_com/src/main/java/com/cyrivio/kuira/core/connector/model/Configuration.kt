package com.cyrivio.kuira.core.connector.model

/**
 * Configuration for a network connection.
 */
data class Configuration(
 val indexerUri: String,
 val indexerWsUri: String,
 val substrateNodeUri: String,
 val networkId: String
)
