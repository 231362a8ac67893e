package com.cyrivio.kuira.core.connector.model

/**
 * Intent ID type: a fixed number or random.
 */
sealed class IntentId {
    /**
     * Fixed carries a caller-chosen number; Random carries no value.
     */
    data class Fixed(val id: Int) : IntentId()
    data object Random : IntentId()
}
