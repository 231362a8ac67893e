package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Intent ID type: a fixed number or random.
 */
@Serializable
sealed class IntentId {
    /**
     * Fixed carries a caller-chosen number; Random carries no value.
     */
    @Serializable
    @SerialName("fixed")
    data class Fixed(val id: Int) : IntentId()
    @Serializable
    @SerialName("random")
    data object Random : IntentId()
}
