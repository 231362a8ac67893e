package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.Serializable

/**
 * Result holding a DUST address.
 */
@Serializable
data class DustAddressResult(
 val dustAddress: String
)
