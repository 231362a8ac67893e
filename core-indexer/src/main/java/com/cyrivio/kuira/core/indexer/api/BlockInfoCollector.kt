package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject

/**
 * [FlowCollector] that parses block JsonElements and forwards them as BlockInfo to downstream.
 *
 * Messages without data, or whose block fields are incomplete, are skipped.
 */
internal class BlockInfoCollector(
    private val downstream: FlowCollector<BlockInfo>
) : FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        val dataElement = value.jsonObject["data"]
        // A missing or JSON null data field is skipped quietly rather than treated as an error.
        if (dataElement != null && dataElement !is JsonNull) {
            val info = parseBlockInfo(dataElement.jsonObject)
            // parseBlockInfo returns null when any block field is missing; such messages are
            // dropped, not thrown.
            if (info != null) {
                downstream.emit(info)
            }
        }
    }
}
