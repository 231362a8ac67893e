package com.cyrivio.kuira.core.indexer.api

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Parse BlockInfo from a data JsonObject containing blocks field.
 *
 * @param data JsonObject containing the "blocks" field
 * @return BlockInfo if all required fields are present, null otherwise
 */
internal fun parseBlockInfo(data: JsonObject): BlockInfo? {
    // Each missing field returns null instead of throwing, leaving callers to decide whether to
    // skip.
    val block = data["blocks"]?.jsonObject ?: return null
    val height = block["height"]?.jsonPrimitive?.long ?: return null
    // content accepts any primitive, so a numeric hash is read as text.
    val hash = block["hash"]?.jsonPrimitive?.content ?: return null
    val timestamp = block["timestamp"]?.jsonPrimitive?.long ?: return null
    return BlockInfo(height, hash, timestamp)
}
