package com.cyrivio.kuira.core.connector.model

/**
 * Connection status for dApp API.
 */
sealed class ConnectionStatus {
    /**
     * Only Connected carries a network id; Disconnected holds no data.
     */
    data class Connected(val networkId: String) : ConnectionStatus()
    data object Disconnected : ConnectionStatus()
}
