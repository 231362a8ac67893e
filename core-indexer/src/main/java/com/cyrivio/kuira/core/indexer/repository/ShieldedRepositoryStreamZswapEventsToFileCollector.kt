/*
 * Appends each event's raw hex to the file as its own line, recording the highest event id and a
 * running count of events written.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent
import java.io.BufferedWriter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ShieldedRepositoryStreamZswapEventsToFileCollector(
    private val writer: BufferedWriter,
    private val lastEventId: Ref.LongRef,
    private val count: Ref.IntRef,
) : FlowCollector<RawLedgerEvent> {
    override suspend fun emit(event: RawLedgerEvent) {
        writer.write(event.rawHex)
        writer.newLine()
        // Taking the maximum keeps the highest id even if events arrive out of order.
        lastEventId.element = maxOf(lastEventId.element, event.id)
        count.element++
    }
}
