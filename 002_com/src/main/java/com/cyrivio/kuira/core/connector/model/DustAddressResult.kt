package com.cyrivio.kuira.core.connector.model

/**
 * Result holding a DUST address.
 */
data class DustAddressResult(
 val dustAddress: String
)
