package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.indexer.model.BlockInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that drops the block payload, emitting only a tick.
 */
internal class BlockInfoUnitFlow(
    private val source: Flow<BlockInfo>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Emits one Unit per upstream block; completion and errors from source pass straight
        // through.
        source.collect { collector.emit(Unit) }
    }
}
