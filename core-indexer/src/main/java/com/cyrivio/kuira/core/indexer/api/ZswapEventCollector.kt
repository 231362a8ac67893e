/*
 * Turns each zswap ledger event subscription message into a RawLedgerEvent and emits it to the
 * wrapped collector. A message whose data is absent or JSON null is skipped. A data object without
 * zswapLedgerEvents, or an event missing id, raw or maxId, throws InvalidResponseException out of
 * emit.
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
 * [FlowCollector] that parses zswap event [JsonElement]s and forwards them
 * as [RawLedgerEvent] to the downstream collector.
 */
internal class ZswapEventCollector(
    private val downstream: FlowCollector<RawLedgerEvent>
) : FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        val data = value.jsonObject["data"]?.takeIf { it !is JsonNull }?.jsonObject ?: return
        val zswapEvent = data["zswapLedgerEvents"]?.jsonObject
            ?: throw InvalidResponseException("Missing zswapLedgerEvents in response")

        // A present id that is not numeric fails inside long with its own exception instead of
        // this message.
        val id = zswapEvent["id"]?.jsonPrimitive?.long
            ?: throw InvalidResponseException("Zswap event missing 'id' field")
        val raw = zswapEvent["raw"]?.jsonPrimitive?.content
            ?: throw InvalidResponseException("Zswap event missing 'raw' field")
        val maxId = zswapEvent["maxId"]?.jsonPrimitive?.long
            ?: throw InvalidResponseException("Zswap event missing 'maxId' field")

        // Keeping maxId on the event lets queryZswapEventsPredicate request more pages only while
        // id is below it.
        downstream.emit(RawLedgerEvent(id, raw, maxId))
    }
}
