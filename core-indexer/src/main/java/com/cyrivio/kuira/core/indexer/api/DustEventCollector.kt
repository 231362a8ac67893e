/*
 * Turns each dust ledger event subscription message into a RawLedgerEvent and emits it to the
 * wrapped collector. A message whose data is absent or JSON null is dropped without emitting. A
 * data object lacking dustLedgerEvents, or an event lacking id, raw or maxId, throws
 * InvalidResponseException out of emit.
 */
package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * [FlowCollector] that parses dust event [JsonElement]s and forwards them
 * as [RawLedgerEvent] to the downstream collector.
 */
internal class DustEventCollector(
    private val downstream: FlowCollector<RawLedgerEvent>
) : FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        // A message that is not a JSON object fails inside jsonObject before the data check runs.
        val data = value.jsonObject["data"]?.takeIf { it !is JsonNull }?.jsonObject ?: return
        val dustEvent = data["dustLedgerEvents"]?.jsonObject
            ?: throw InvalidResponseException("Missing dustLedgerEvents in response")

        val id = dustEvent["id"]?.jsonPrimitive?.long
            ?: throw InvalidResponseException("Dust event missing 'id' field")
        val raw = dustEvent["raw"]?.jsonPrimitive?.content
            ?: throw InvalidResponseException("Dust event missing 'raw' field")
        val maxId = dustEvent["maxId"]?.jsonPrimitive?.long
            ?: throw InvalidResponseException("Dust event missing 'maxId' field")

        // maxId travels with each event so the dust pagination predicates can stop once id reaches
        // it, for example id 7 with maxId 7 returns false.
        downstream.emit(RawLedgerEvent(id, raw, maxId))
    }
}
