/*
 * Turns each GraphQL subscription message into a RawLedgerEvent and passes it downstream, quietly
 * dropping any message that lacks a data payload or any of the id, raw or maxId fields.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

internal class ShieldedRepositorySubscribeToZswapEventsCollector(
    private val downstream: FlowCollector<RawLedgerEvent>,
) : FlowCollector<JsonElement> {
    override suspend fun emit(jsonElement: JsonElement) {
        // A missing or JSON-null data field skips the message instead of making the jsonObject
        // call below throw.
        val payload = jsonElement.jsonObject["data"]?.takeIf { it !is JsonNull } ?: return
        val eventObj = payload.jsonObject["zswapLedgerEvents"]?.jsonObject ?: return
        val id = eventObj["id"]?.jsonPrimitive?.long ?: return
        val rawHex = eventObj["raw"]?.jsonPrimitive?.content ?: return
        // maxId is the indexer's tip; sync reads it from the first event of a subscription
        // starting at id 0.
        val maxId = eventObj["maxId"]?.jsonPrimitive?.long ?: return
        downstream.emit(RawLedgerEvent(id = id, rawHex = rawHex, maxId = maxId))
    }
}
