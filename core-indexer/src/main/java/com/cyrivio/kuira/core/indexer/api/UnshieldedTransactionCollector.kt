/*
 * Decodes each unshielded transaction subscription message into an UnshieldedTransactionUpdate
 * using the client's Json instance, then forwards it downstream. Messages with absent or JSON null
 * data emit nothing. A data object without unshieldedTransactions throws InvalidResponseException.
 */
package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.UnshieldedTransactionUpdate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject

/**
 * [FlowCollector] that parses unshielded transaction JsonElements and forwards them as UnshieldedTransactionUpdate to downstream.
 */
internal class UnshieldedTransactionCollector(
    private val client: IndexerClientImpl,
    private val downstream: FlowCollector<UnshieldedTransactionUpdate>
) : FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        // Messages without data are skipped
        val dataElement = value.jsonObject["data"]
        if (dataElement != null && dataElement !is JsonNull) {
            val data = dataElement.jsonObject
            val unshieldedTransactionsJson = data["unshieldedTransactions"]
                ?: throw InvalidResponseException("Missing unshieldedTransactions in response")
            // The serializer does all field checking here, so malformed or missing inner fields
            // surface as serialization exceptions rather than InvalidResponseException.
            val update = client.json.decodeFromJsonElement(UnshieldedTransactionUpdate.serializer(), unshieldedTransactionsJson)
            downstream.emit(update)
        }
    }
}
