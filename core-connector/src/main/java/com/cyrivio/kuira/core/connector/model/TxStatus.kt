/*
 * Models a transaction's status as a serializable sealed hierarchy, where each SerialName is the
 * type discriminator written for that case; Finalized and Confirmed carry an Int-keyed
 * executionStatus map, while Pending and Discarded carry no data.
 */
package com.cyrivio.kuira.core.connector.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed: a when expression over TxStatus must cover all four states.
 */
@Serializable
sealed class TxStatus {
    @Serializable
    @SerialName("finalized")
    data class Finalized(
        val executionStatus: Map<Int, String>,
    ) : TxStatus()

    /**
     * Confirmed has the same shape as Finalized, so only its "confirmed" discriminator tells them
     * apart when decoding.
     */
    @Serializable
    @SerialName("confirmed")
    data class Confirmed(
        val executionStatus: Map<Int, String>,
    ) : TxStatus()

    @Serializable
    @SerialName("pending")
    data object Pending : TxStatus() {
        override fun toString() = "Pending"
    }

    @Serializable
    @SerialName("discarded")
    data object Discarded : TxStatus() {
        override fun toString() = "Discarded"
    }
}
