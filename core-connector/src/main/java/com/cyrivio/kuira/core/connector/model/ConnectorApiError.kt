package com.cyrivio.kuira.core.connector.model

/**
 * Exception type for Connector API errors.
 */
class ConnectorApiError(val code: String, override val message: String) : Exception(message)
