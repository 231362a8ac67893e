/*
 * Gives the dApp API's connection state, where only the connected case carries a network ID.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Connection status for dApp API.
 */
@Serializable
sealed class ConnectionStatus {
    /**
     * The serial name tags this subclass when it is serialized.
     */
    @Serializable
    @SerialName("connected")
    data class Connected(val networkId: String) : ConnectionStatus()
    @Serializable
    @SerialName("disconnected")
    data object Disconnected : ConnectionStatus()
}
